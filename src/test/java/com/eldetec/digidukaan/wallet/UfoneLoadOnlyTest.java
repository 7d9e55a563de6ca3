/*
 * Tests the load-only Ufone screen, opened by passing Wallets.airtime the "Ufonebundle_off" pair
 * with 500 in the wallet. The first test enters a wrong four-digit PIN and then the right one.
 * Only the right PIN sends rechargeUfoneApi and takes 150 from the wallet. The second test
 * registers for a loan through LoanActivity, then asks for 700 against the 500 balance and checks
 * the loan offer's repayment date.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.LoanActivity;
import com.eldetec.digidukaan.WalletNew.Ufone.UfoneActivityLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.StandInServer;
import backend.WalletApi;

/** Ufone with its bundles switched off: the load-only screen asks for the app PIN before the wallet pays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class UfoneLoadOnlyTest {

    @Test
    public void loadUfoneWithPin() {
        // The trailing key and value switch the Ufone bundles off, so airtime opens
        // UfoneActivityLoad instead of the bundle screen.
        UfoneActivityLoad ufone = Wallets.airtime(500, R.id.linear_ufone, UfoneActivityLoad.class, "Ufonebundle_off", "0");

        ((EditText) ufone.findViewById(R.id.etNumber)).setText("03335550001");
        ((EditText) ufone.findViewById(R.id.etamount)).setText("150");
        // Next opens a confirmation, and confirming opens the four-box PIN dialog.
        ufone.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfirm).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        // 2468 is not the PIN. No recharge reaches the server and the dialog stays open for
        // another try.
        enter(pin, "2468");
        assertNull(StandInServer.last("rechargeUfoneApi"));
        assertTrue(pin.isShowing());

        // 1357 is accepted, and the recharge goes out without another button press.
        enter(pin, "1357");
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvdigiaccount) != null));
        assertEquals("03335550001", StandInServer.last("rechargeUfoneApi").param("customerNumber"));
        // 500 - 150 = 350.
        assertEquals(350, WalletApi.balance(Wallets.PHONE), 0.001);
    }

    @Test
    public void loanOfferShowsTheServersDueDate() {
        UfoneActivityLoad ufone = Wallets.airtime(500, R.id.linear_ufone, UfoneActivityLoad.class, "Ufonebundle_off", "0");
        // Loan registration runs first, so the later 700 load can get a loan offer.
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class).setup().get();
        // The registration dialog shows only after the server answers, so the test waits for one
        // carrying the reg button.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reg) != null));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkbox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.reg).performClick();
        // linearopt becoming visible marks that registration finished.
        assertTrue(Harness.idleUntil(() -> loan.findViewById(R.id.linearopt).getVisibility() == View.VISIBLE));

        // Rs. 700 with Rs. 500 in the wallet: the loan offer names the day the loan is due (in 7 days), not today.
        ((EditText) ufone.findViewById(R.id.etNumber)).setText("03335550001");
        ((EditText) ufone.findViewById(R.id.etamount)).setText("700");
        ufone.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfirm).performClick();
        enter(ShadowDialog.getLatestDialog(), "1357");
        // With 700 asked against 500, the PIN leads to the loan request dialog instead of a
        // receipt.
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.loanReq) != null));
        // The expected date is now plus seven days of 86,400,000 ms each, formatted yyyy-MM-dd in
        // the US locale, with the arithmetic done in long.
        String due = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 7L * 86400000L));
        assertEquals(due, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.repayDate)).getText().toString());
    }

    /**
     * Puts one digit in each of the four PIN boxes in order. The string needs at least four
     * characters, or substring throws.
     */
    private static void enter(Dialog pin, String digits) {
        int[] boxes = {R.id.etone, R.id.ettwo, R.id.etthree, R.id.etfour};
        for (int i = 0; i < 4; i++) {
            ((EditText) pin.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        }
    }
}

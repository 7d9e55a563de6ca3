package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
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

/** The airtime loan: its limit is shown, the merchant accepts the terms and registers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AirtimeLoanTest {

    @Test
    public void registerForAirtimeLoan() {
        String cash = Wallets.signIn(false).cashToken;
        // The advance tile shows when the server's loan flag is kept as "1" (no given code fetches it).
        SharedPreferenceClass.setValue("loan_status", "1");
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearAirtime).performClick();
        NewEasyLoadActivity operators = Robolectric.buildActivity(NewEasyLoadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        operators.findViewById(R.id.linearAdvacne).performClick();
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, shadowOf(operators).getNextStartedActivity()).setup().get();

        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.reg) != null));
        Dialog reg = ShadowDialog.getLatestDialog();
        assertEquals(loan.getString(R.string.eligib) + " 5,000 " + loan.getString(R.string.amount_airtime_loan),
                ((TextView) reg.findViewById(R.id.txtValue)).getText().toString());
        reg.findViewById(R.id.reg).performClick();
        assertEquals("Please accept terms & conditions", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandInServer.last("loanRegisterRequest"));

        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        reg.findViewById(R.id.reg).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.last("loanRegisterRequest") != null
                && loan.findViewById(R.id.linearopt).getVisibility() == View.VISIBLE));
        assertFalse(reg.isShowing());
        assertEquals("Bearer " + cash, StandInServer.last("loanRegisterRequest").header("Authorization"));
        assertEquals(loan.getString(R.string.alraear), ((TextView) loan.findViewById(R.id.tvlock)).getText().toString());
        assertEquals(View.VISIBLE, loan.findViewById(R.id.linearCheckLimits).getVisibility());

        // Opened again, the screen reads the registration back from the server.
        SharedPreferenceClass.setBooleanValue("check_kunda_reg", false);
        LoanActivity again = Robolectric.buildActivity(LoanActivity.class).setup().get();
        assertTrue(Harness.idleUntil(() -> SharedPreferenceClass.getBooleanValue("check_kunda_reg", false)));
        assertEquals(View.GONE, again.findViewById(R.id.scrolinfo).getVisibility());
        assertEquals(again.getString(R.string.alraear), ((TextView) again.findViewById(R.id.tvlock)).getText().toString());
    }
}

/*
 * Checks KunndaInformation, the loan information screen reached from LoanActivity's ibFaqs button.
 * It loads two entries into its RecyclerView, and tapping a topic row reveals the linearloan2
 * detail panel with that topic's heading. The second test shows that back first closes an open
 * panel and brings the topic row back, without finishing the activity.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.KunndaInformation;
import com.eldetec.digidukaan.WalletNew.LoanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The airtime loan's information screen: the server's questions and answers, and a topic opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AirtimeLoanInfoTest {

    @Test
    public void loanInformationListsFaqs() {
        Wallets.signIn(false);
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class).setup().get();
        loan.findViewById(R.id.ibFaqs).performClick();
        KunndaInformation info = Robolectric.buildActivity(KunndaInformation.class, shadowOf(loan).getNextStartedActivity()).setup().get();
        RecyclerView faqs = info.findViewById(R.id.recylcerview);
        // The list is filled asynchronously, so the test idles until an adapter exists and holds
        // exactly 2 entries.
        assertTrue(Harness.idleUntil(() -> faqs.getAdapter() != null && faqs.getAdapter().getItemCount() == 2));
        // The detail panel starts hidden and only a topic click shows it.
        assertEquals(View.GONE, info.findViewById(R.id.linearloan2).getVisibility());
        info.findViewById(R.id.linearAirtimeloan).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.linearloan2).getVisibility());
        assertEquals("What is Easyload Advance?", ((TextView) info.findViewById(R.id.txtHeading)).getText().toString());
    }

    @Test
    public void backClosesTheOpenTopic() {
        Wallets.signIn(false);
        KunndaInformation info = Robolectric.buildActivity(KunndaInformation.class).setup().get();
        info.findViewById(R.id.linearRepayment).performClick();
        // Opening a topic hides its own row, so that row is not shown until back closes the panel.
        assertFalse(info.findViewById(R.id.linearRepayment).isShown());
        info.onBackPressed();
        assertEquals(View.GONE, info.findViewById(R.id.linearloan2).getVisibility());
        assertTrue(info.findViewById(R.id.linearRepayment).isShown());
        // Back is taken up by closing the panel, so the activity must not be finishing.
        assertFalse(info.isFinishing());
    }
}

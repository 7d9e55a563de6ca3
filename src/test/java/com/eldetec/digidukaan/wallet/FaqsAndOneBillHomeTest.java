/*
 * Checks two wallet entry points by the intents they start. The home's linearFaq row opens
 * FAQsActivity, whose list holds five entries starting with the add-money question.
 * OneBillHomeActivity's two rows start OneBillActivity and GetAllReq. Each click is followed at
 * once by getNextStartedActivity, which removes the intent, so the next check sees only what the
 * next click starts.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.OneBillHomeActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.Promotions.FAQsActivity;
import com.eldetec.digidukaan.WalletNew.oneBill.GetAllReq;
import com.eldetec.digidukaan.WalletNew.oneBill.OneBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet FAQs from the wallet home, and the 1Bill home (started directly). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FaqsAndOneBillHomeTest {

    @Test
    public void faqsOpenFromTheWalletHome() {
        Wallets.signIn(true);
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.linearFaq).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FAQsActivity.class.getName(), next.getComponent().getClassName());
        FAQsActivity faqs = Robolectric.buildActivity(FAQsActivity.class, next).setup().get();
        ListView lv = faqs.findViewById(R.id.lvFaqs);
        // No idling is needed here: all five entries are present as soon as setup returns.
        assertEquals(5, lv.getAdapter().getCount());
        assertTrue(lv.getAdapter().getItem(0).toString().startsWith("How do I add money"));
    }

    @Test
    public void oneBillHomeMakesAndListsBills() {
        Wallets.signIn(true);
        // Only BanksBottomNew's 1Bill row opens it (with no extras), and the SMS purchase hides that row.
        OneBillHomeActivity bills = Robolectric.buildActivity(OneBillHomeActivity.class).setup().get();
        bills.findViewById(R.id.linearCreateBill).performClick();
        assertEquals(OneBillActivity.class.getName(), shadowOf(bills).getNextStartedActivity().getComponent().getClassName());
        bills.findViewById(R.id.linearAllBills).performClick();
        assertEquals(GetAllReq.class.getName(), shadowOf(bills).getNextStartedActivity().getComponent().getClassName());
    }
}

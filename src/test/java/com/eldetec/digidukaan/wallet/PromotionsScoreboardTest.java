/*
 * Sends a scoreboard notification through NotificationsActivity twice, once before and once after
 * the campaignActive preference is set to true. Without the preference it leads to the wallet
 * home; with it, to Promotions. The test then checks the score and title there. The two credits
 * seeded first give the expected score, 1000 + 250 = 1250.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.Promotions.NotificationsActivity;
import com.eldetec.digidukaan.WalletNew.Promotions.Promotions;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.WalletApi;

/** A scoreboard notification opens the running campaign with the merchant's score, or the wallet home when no campaign runs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PromotionsScoreboardTest {

    @Test
    public void scoreboardShowsTheCampaignScore() {
        Wallets.signIn(true);
        WalletApi.credit(Wallets.PHONE, 1000, "923451112222");
        WalletApi.credit(Wallets.PHONE, 250, "923451112222");
        NotificationsActivity off = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // The preference is not set yet, so the scoreboard falls back to the wallet home.
        off.nextIntent("scoreboard", "");
        assertEquals(PaymentDashboardActivity.class.getName(), shadowOf(off).getNextStartedActivity().getComponent().getClassName());

        // Whether a campaign runs is a server setting kept in the preferences (no given code fetches it).
        SharedPreferenceClass.setBooleanValue("campaignActive", true);
        // A new NotificationsActivity is built after the preference changes, so the routing reads
        // the new value.
        NotificationsActivity notes = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        notes.nextIntent("scoreboard", "");
        Intent next = shadowOf(notes).getNextStartedActivity();
        assertEquals(Promotions.class.getName(), next.getComponent().getClassName());
        Promotions board = Robolectric.buildActivity(Promotions.class, next).setup().get();
        TextView score = board.findViewById(R.id.tvScore);
        // getText returns a CharSequence, so contentEquals compares without toString. The wait
        // covers the score arriving after setup.
        assertTrue(Harness.idleUntil(() -> "1250".contentEquals(score.getText())));
        assertEquals("Wallet volume challenge", ((TextView) board.findViewById(R.id.tvTitle)).getText().toString());
    }
}

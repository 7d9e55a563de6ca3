package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.Promotions.NotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet's notification list: an airtime notification opens the wallet home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PromoNotificationsTest {

    @Test
    public void airtimeNotificationOpensTheWalletHome() {
        Wallets.signIn(false);
        NotificationsActivity notes = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        notes.nextIntent("airtime", "");
        assertEquals(PaymentDashboardActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
    }
}

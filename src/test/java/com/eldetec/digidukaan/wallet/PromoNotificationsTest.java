/*
 * Checks where NotificationsActivity sends an airtime notification, and how the search filters of
 * NotificationsAdapter and MarketingAdapter handle a row whose notes are null. nextIntent is
 * called directly, and the test reads the intent it records. Each adapter gets its own list from
 * rows() and is filtered with the same query.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.Promotions.MarketingAdapter;
import com.eldetec.digidukaan.WalletNew.Promotions.NotificationsActivity;
import com.eldetec.digidukaan.WalletNew.Promotions.NotificationsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The wallet's notification lists: an airtime notification opens the wallet home; a search skips rows without notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PromoNotificationsTest {

    @Test
    public void airtimeNotificationOpensTheWalletHome() {
        Wallets.signIn(false);
        NotificationsActivity notes = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // The "airtime" type with an empty second argument leads to the wallet home.
        notes.nextIntent("airtime", "");
        assertEquals(PaymentDashboardActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchPassesOverRowsWithoutNotes() {
        Wallets.signIn(false);
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // The adapter is built directly on this screen, apart from the activity's own list.
        NotificationsAdapter entries = new NotificationsAdapter(screen, rows());
        // The lower-case "ali" must match the row whose name begins "Ali", and the null notes on
        // the other row must not stop the filter, so one row is left.
        entries.getFilter().filter("ali");
        assertTrue(Harness.idleUntil(() -> entries.getItemCount() == 1));
        // A fresh list from rows() keeps the first adapter's filtering from affecting this one.
        MarketingAdapter promos = new MarketingAdapter(screen, rows());
        promos.getFilter().filter("ali");
        assertTrue(Harness.idleUntil(() -> promos.getItemCount() == 1));
    }

    /** Two contacts; only the first is named "Ali", and the second has no notes. */
    private static ArrayList<CommonModel> rows() {
        ArrayList<CommonModel> rows = new ArrayList<>();
        // The second row's null notes are the case the search has to pass over.
        for (String[] r : new String[][]{{"Ali Traders", "03001234567", "paid rent"}, {"Bilal", "03007654321", null}}) {
            CommonModel m = new CommonModel();
            m.setName(r[0]);
            m.setPhone(r[1]);
            m.setNotes(r[2]);
            rows.add(m);
        }
        return rows;
    }
}

package com.eldetec.digidukaan.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.Notifications.NotificationHome;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import backend.MarketingApi;
import backend.StandInServer;

/** The notification inbox (account tab -> NotificationHome): the shop's notifications, newest dates read as "today". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class NotificationsInboxTest {

    @Before
    public void setUp() {
        Harness.server();
        // SharedPreferenceClass is set up with the application before the token is stored.
        SharedPreferenceClass.getInstance(RuntimeEnvironment.getApplication());
        String token = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token;
        // The inbox reads the merchant's token from the dokaanToken preference.
        SharedPreferenceClass.setValue("dokaanToken", token);
    }

    @Test
    public void listsTheNotifications() {
        MarketingApi.seedNotification("<p>Eid sale: list your products now</p>", "https://images.example/eid.png",
                LocalDate.now().toString());
        // This one has an empty image URL and is dated three days before today.
        MarketingApi.seedNotification("<p>New courier rates</p>", "", LocalDate.now().minusDays(3).toString());
        NotificationHome screen = Robolectric.buildActivity(NotificationHome.class).setup().get();
        RecyclerView rcv = screen.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null));
        assertEquals(2, rcv.getAdapter().getItemCount());
        // Row 0 is the notification dated today, row 1 the one from three days ago.
        assertEquals("today", ((TextView) Harness.row(rcv, 0).findViewById(R.id.date)).getText().toString());
        assertEquals("3 days ago", ((TextView) Harness.row(rcv, 1).findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void turningThePhoneClosesAnOpenedNotification() {
        MarketingApi.seedNotification("<p>Eid sale: list your products now</p>", "", LocalDate.now().toString());
        ActivityController<NotificationHome> screen = Robolectric.buildActivity(NotificationHome.class).setup();
        RecyclerView rcv = screen.get().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null));
        // Clicking a row's view opens that notification in a dialog tagged NotificationDialog.
        Harness.row(rcv, 0).findViewById(R.id.view).performClick();
        assertTrue(Harness.idleUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("NotificationDialog") != null));
        Harness.turnPhoneClosesSheet(screen, "NotificationDialog");
    }

    @Test
    public void emptyInboxShowsTheEmptyView() {
        NotificationHome screen = Robolectric.buildActivity(NotificationHome.class).setup().get();
        View noRv = screen.findViewById(R.id.noRV);
        // With no notification seeded, the empty view shows and the list gets no adapter.
        assertTrue(Harness.idleUntil(() -> noRv.getVisibility() == View.VISIBLE));
        assertEquals(null, ((RecyclerView) screen.findViewById(R.id.rcv)).getAdapter());
    }

    @Test
    public void inboxWithoutNetworkShowsTheEmptyView() {
        // The phone has no connection when the inbox is opened.
        StandInServer.stop();
        // The server is started again in finally, even if an assertion fails.
        try {
            NotificationHome screen = Robolectric.buildActivity(NotificationHome.class).setup().get();
            View noRv = screen.findViewById(R.id.noRV);
            assertTrue(Harness.idleUntil(() -> noRv.getVisibility() == View.VISIBLE));
            // After the failed load the progress view is hidden as well as the empty view shown.
            assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        } finally {
            StandInServer.start();
        }
    }
}

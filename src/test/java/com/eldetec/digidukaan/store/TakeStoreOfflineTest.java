package com.eldetec.digidukaan.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import backend.StandInServer;

/** The home tab's online switch: off asks how long the store stays closed, then tells the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TakeStoreOfflineTest {

    @Test
    public void storeGoesOfflineForFourHoursAndBackOnline() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceClass.getInstance(app);
        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token);
        // The live business map, whose "online" value the status request updates.
        Map<String, Object> store = StandInServer.state().user("03001234567").business;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Lets the home tab load for a fixed span before the switch is read.
        Harness.idleUntil(() -> false, 200);
        SwitchMaterial online = dashboard.findViewById(R.id.mrSwitchStatus);
        TextView status = dashboard.findViewById(R.id.statusTexts);
        // A freshly seeded store starts online.
        assertTrue(online.isChecked());

        // Closing the sheet without a choice keeps the store online and sends nothing.
        View sheet = offlineSheet(dashboard, online);
        sheet.findViewById(R.id.cancel).performClick();
        Harness.idleUntil(() -> false, 200);
        assertTrue(online.isChecked());
        // No status request was recorded, so cancelling never reached the server.
        assertNull(StandInServer.last("seller/update_store_status"));

        sheet = offlineSheet(dashboard, online);
        sheet.findViewById(R.id.fourhours).performClick();
        // The expected reopen time is taken right after choosing four hours, formatted to the
        // minute, for example 14:05 becomes 18:05.
        String reopen = LocalDateTime.now().plusHours(4).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        assertTrue(((TextView) sheet.findViewById(R.id.tvBottom)).getText().toString().startsWith("Your store will open again at"));
        sheet.findViewById(R.id.btnConfirm).performClick();
        // The server stores "online" as the Integer 0 once the close is confirmed.
        assertTrue(Harness.idleUntil(() -> Integer.valueOf(0).equals(store.get("online"))));
        assertFalse(online.isChecked());
        assertEquals("Offline", status.getText().toString());
        // The stored reopen time is checked by prefix, so anything written after the minute does
        // not matter.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("pref_onlineafter", "").startsWith(reopen));

        // Turning the switch back on sends the status at once; no sheet is shown.
        online.performClick();
        // The server value flips back to the Integer 1.
        assertTrue(Harness.idleUntil(() -> Integer.valueOf(1).equals(store.get("online"))));
        assertEquals("Online", status.getText().toString());
    }

    @Test
    public void refusedChangeShowsTheStoreAsTheServerHasIt() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceClass.getInstance(app);
        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Harness.idleUntil(() -> false, 200);
        SwitchMaterial online = dashboard.findViewById(R.id.mrSwitchStatus);
        TextView status = dashboard.findViewById(R.id.statusTexts);

        // The session runs out while the tab is open: the server refuses to close the store (401).
        SharedPreferenceClass.setValue("dokaanToken", "Bearer expired-token");
        View sheet = offlineSheet(dashboard, online);
        sheet.findViewById(R.id.fourhours).performClick();
        sheet.findViewById(R.id.btnConfirm).performClick();
        // After the refusal, the switch returns to on, matching what the server still holds.
        assertTrue(Harness.idleUntil(online::isChecked));
        assertEquals("Online", status.getText().toString());
        // The stored status is not left saying the store is closed.
        assertFalse(Dashboard.getPREF_StoreStatus(app).contains("false"));
    }

    /** The phone is turned while the offline sheet is open: the home tab comes back and the store stays online. */
    @Test
    public void turningThePhoneWithTheOfflineSheetOpen() {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceClass.getInstance(app);
        SharedPreferenceClass.setValue("dokaanToken", "Bearer " + StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token);
        // The controller is kept so that the same dashboard can be recreated while the sheet is
        // open.
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        Harness.idleUntil(() -> false, 200);
        offlineSheet(controller.get(), controller.get().findViewById(R.id.mrSwitchStatus));

        controller.recreate();
        Harness.idleUntil(() -> false, 200);
        // After recreation the home fragment is looked up again, because the old instance is gone.
        Fragment home = controller.get().getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        assertTrue(home.isResumed());
        // The recreation must not send a status change on its own.
        assertNull(StandInServer.last("seller/update_store_status"));
    }

    /** Turns the switch off and returns the offline sheet's view. */
    private static View offlineSheet(Dashboard dashboard, SwitchMaterial online) {
        online.performClick();
        Fragment home = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        assertTrue(Harness.idleUntil(() -> home.getChildFragmentManager().findFragmentByTag("GoOnlineAfterBottomSheet") != null));
        return ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("GoOnlineAfterBottomSheet")).getView();
    }
}

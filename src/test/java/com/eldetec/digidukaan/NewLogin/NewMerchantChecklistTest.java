/*
 * Robolectric tests of the new merchant's checklist, with a seeded merchant signed in. The test
 * first shows that the store entry opens CreateStoreActivity with the full number. It then sets
 * accountCreated as the store screen would and reopens the checklist with first set. There it
 * checks the progress figure and waits for the KYC status request before tapping the KYC and
 * product entries, each opening its own screen.
 */
package com.eldetec.digidukaan.NewLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.eldetec.digidukaan.CreateStoreActivity;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.NewIntroActivity;
import com.eldetec.digidukaan.ProductSelection;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.NewKyc;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** The new merchant's checklist: create the store first; with a store, KYC and the first product open their screens. */
@RunWith(RobolectricTestRunner.class)
public class NewMerchantChecklistTest {

    private Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        Harness.signIn(StandInServer.state().seedMerchant("923001234567", "1234", "Ali Store").token, "923001234567");
    }

    @Test
    public void checklistEntriesOpenTheirScreens() {
        NewIntroActivity intro = Robolectric.buildActivity(NewIntroActivity.class).setup().get();
        intro.findViewById(R.id.createStoreBtn).performClick();
        Intent toStore = shadowOf(intro).getNextStartedActivity();
        assertEquals(CreateStoreActivity.class.getName(), toStore.getComponent().getClassName());
        // The store screen receives the full 92-prefixed number.
        assertEquals("923001234567", toStore.getStringExtra("number"));

        // The store screen sets accountCreated when the store is made, and opens the checklist again.
        SharedPreferenceClass.setBooleanValue("accountCreated", true);
        // The checklist is reopened with first "true", as the store screen does after creating the
        // store.
        intro = Robolectric.buildActivity(NewIntroActivity.class, new Intent(app, NewIntroActivity.class).putExtra("first", "true")).setup().get();
        // 33 is consistent with one of the checklist's three entries done, since 100 / 3 rounds
        // down to 33.
        assertEquals("33", ((TextView) intro.findViewById(R.id.tvPercent)).getText().toString());
        // Waits for the KYC status request so that entry's state is known before it is tapped.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("getKycStatus") != null));
        intro.findViewById(R.id.addDigiCash).performClick();
        assertEquals(NewKyc.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        intro.findViewById(R.id.addProduct).performClick();
        assertEquals(ProductSelection.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}

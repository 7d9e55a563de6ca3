/*
 * Opens the devices screen in two ways, from the wallet home's more menu, a bottom sheet tagged
 * PayemtLinkBottomSheet. The first test taps revoke with only this device signed in and expects
 * the no-device toast. The second recreates the activity while the sheet is up, as on rotation. It
 * checks that the sheet the fragment manager restores still starts the devices screen.
 */
package com.eldetec.digidukaan.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The devices signed in to the wallet, from the wallet home's menu: with no other device there is none to revoke. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LinkedDevicesTest {

    @Test
    public void noOtherDeviceToRevoke() {
        Wallets.signIn(true);
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        home.findViewById(R.id.ivMore).performClick();
        // MoneyOutTest.sheet waits for the fragment by its tag, since the sheet is added after the
        // click.
        MoneyOutTest.sheet(home, "PayemtLinkBottomSheet").getView().findViewById(R.id.rlDevices).performClick();
        RegistrationActivity devices = Robolectric.buildActivity(RegistrationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        devices.findViewById(R.id.btnRevoke).performClick();
        // Only the current device is signed in, so there is nothing to revoke.
        assertEquals("No other device register", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuRebuiltWithTheScreenStillOpensDevices() {
        Wallets.signIn(true);
        ActivityController<PaymentDashboardActivity> screen = Robolectric.buildActivity(PaymentDashboardActivity.class).setup();
        screen.get().findViewById(R.id.ivMore).performClick();
        // Waiting here puts the sheet in the fragment manager before recreate, so it is saved and
        // restored with the activity.
        MoneyOutTest.sheet(screen.get(), "PayemtLinkBottomSheet");
        // Rotated: the framework builds the menu again, without the screen handed to it.
        screen.recreate();
        // recreate replaces the activity instance; the earlier reference would point to the
        // destroyed one.
        PaymentDashboardActivity home = screen.get();
        MoneyOutTest.sheet(home, "PayemtLinkBottomSheet").getView().findViewById(R.id.rlDevices).performClick();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

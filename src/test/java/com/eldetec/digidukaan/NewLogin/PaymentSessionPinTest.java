/*
 * Checks that a refused wallet session on the airtime screen leads to NewEnterPin, and that
 * entering the login PIN there stores a fresh wallet token under "atToken". Each test seeds a
 * merchant, signs in and sets "atToken" to a refused value. It then opens NewEasyLoadActivity,
 * waits for that token to be cleared, taps an operator tile and completes the PIN screen that tile
 * starts. The second test also turns on a passcode lock with fingerprint on a device that has no
 * enrolled fingerprints.
 */
package com.eldetec.digidukaan.NewLogin;

import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.tapPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.NewEasyLoadActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import backend.StandInServer;
import backend.State;

/** An ended wallet session (403) opens the PIN screen from the airtime screen; the PIN renews the wallet token. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSessionPinTest {

    @Test
    public void endedWalletSessionIsRenewedByPin() {
        Harness.server();
        Harness.deviceId();
        Application app = RuntimeEnvironment.getApplication();
        // The second argument, "2580", is the login PIN that tapPin enters further down.
        State.User u = StandInServer.state().seedMerchant("923001234567", "2580", "Ali Store");
        Harness.signIn(u.token, "923001234567");
        // A wallet token the server refuses, so the airtime screen's first call fails.
        SharedPreferenceClass.setValue("atToken", "ended-session");

        NewEasyLoadActivity operators = Robolectric.buildActivity(NewEasyLoadActivity.class).setup().get();
        // The default "x" means a missing key does not count. Only an empty string actually stored
        // under "atToken" passes, and that shows the screen has handled the refusal.
        assertTrue(Harness.idleUntil(() -> SharedPreferenceClass.getValue("atToken", "x").isEmpty()));
        // With the wallet token cleared, tapping an operator starts the PIN screen instead of the
        // operator flow.
        operators.findViewById(R.id.linear_ufone).performClick();
        Intent toPin = shadowOf(operators).getNextStartedActivity();
        assertEquals(NewEnterPin.class.getName(), toPin.getComponent().getClassName());
        // The extra is sent as the string "true", not as a boolean, under this exact key.
        assertEquals("true", toPin.getStringExtra("isReauestFromPayments"));

        NewEnterPin pin = Robolectric.buildActivity(NewEnterPin.class, toPin).setup().get();
        tapPin(pin, "2580");
        // The PIN screen finishes itself once the renewal succeeds.
        assertTrue(Harness.idleUntil(pin::isFinishing));
        // The stored wallet token must now be the seeded user's cashToken.
        assertEquals(u.cashToken, SharedPreferenceClass.getValue("atToken", ""));
    }

    @Test
    public void fingerprintLockWithNoEnrolledFingerAsksForThePin() {
        Harness.server();
        Harness.deviceId();
        Application app = RuntimeEnvironment.getApplication();
        State.User u = StandInServer.state().seedMerchant("923001234567", "2580", "Ali Store");
        Harness.signIn(u.token, "923001234567");
        SharedPreferenceClass.setValue("atToken", "ended-session");
        // Sets an app-lock passcode that differs from the login PIN, so entering 2580 further down
        // can only match the login PIN.
        EnablePassCodeActivty.setPREF_PassCode(app, "1357");
        EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        // Turns on the fingerprint option, while the biometric manager below reports no enrolled
        // fingerprints.
        SharedPreferenceClass.setBooleanValue("fingerprint", true);
        // The device's fingers were all removed after the fingerprint lock was set.
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class)))
                .setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);

        NewEasyLoadActivity operators = Robolectric.buildActivity(NewEasyLoadActivity.class).setup().get();
        assertTrue(Harness.idleUntil(() -> SharedPreferenceClass.getValue("atToken", "x").isEmpty()));
        operators.findViewById(R.id.linear_ufone).performClick();
        NewEnterPin pin = Robolectric.buildActivity(NewEnterPin.class, shadowOf(operators).getNextStartedActivity()).setup().get();
        // With no fingerprint to check, the PIN screen must neither close at once nor start
        // another screen.
        assertFalse(pin.isFinishing());
        assertEquals(null, shadowOf(pin).getNextStartedActivity());
        // The login PIN (2580), not the lock passcode (1357), is what renews the wallet session.
        tapPin(pin, "2580");
        assertTrue(Harness.idleUntil(pin::isFinishing));
        assertEquals(u.cashToken, SharedPreferenceClass.getValue("atToken", ""));
    }
}

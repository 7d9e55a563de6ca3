/*
 * Robolectric tests of the app lock, run against StandInServer with the seeded merchant signed in
 * before each test. Screens are driven by clicks, and the next screen is built from the intent
 * each one started, as read from its shadow. One test writes a passcode into preferences, pushes
 * the lock settings screen to the background and back, then expects the lock screen, which closes
 * once the right PIN is tapped. Another turns on the fingerprint lock with an accepted biometric
 * prompt and checks that a fresh Splash lands on the lock screen, which opens Dashboard only after
 * a second scan. A third shows that with no finger enrolled the lock screen closes straight away.
 */
package com.eldetec.digidukaan.NewLogin;

import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.tapPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.AccountHost;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Splash;
import com.eldetec.digidukaan.applock.AppLockActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import backend.StandInServer;

/**
 * The app lock asks for the passcode when a locked screen comes back from the background; a
 * fingerprint lock is set with a scan and a scan unlocks the start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockResumeAndFingerprintTest {

    /**
     * The Robolectric application, used as the Context for the passcode preference setters and to
     * look up BiometricManager.
     */
    private Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        // Seeds a merchant and signs in with its token and number, so every test starts signed in.
        Harness.signIn(StandInServer.state().seedMerchant("923001234567", "1234", "Ali Store").token, "923001234567");
    }

    @Test
    public void backgroundedScreenIsLockedOnResume() {
        // Passcode and enabled flag go straight into preferences; the flag is the string "true",
        // not a boolean, and the unlock at the end taps the same 1357.
        EnablePassCodeActivty.setPREF_PassCode(app, "1357");
        EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        AccountHost host = Robolectric.buildActivity(AccountHost.class).setup().get();
        host.findViewById(R.id.btnLock).performClick();
        // Replaying the intent AccountHost started gives AppLockActivity the same extras it gets
        // in the app.
        ActivityController<AppLockActivity> lock = Robolectric.buildActivity(AppLockActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Pause, then TRIM_MEMORY_UI_HIDDEN (what Android sends when the app's UI is hidden), then
        // resume: the order of a trip to the background, after which the resumed screen should
        // start the lock screen.
        lock.pause();
        lock.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        lock.resume();
        Intent toLock = shadowOf(lock.get()).getNextStartedActivity();
        assertEquals(LockScreenActivty.class.getName(), toLock.getComponent().getClassName());

        LockScreenActivty screen = Robolectric.buildActivity(LockScreenActivty.class, toLock).setup().get();
        tapPin(screen, "1357");
        // isFinishing after the correct code shows the lock screen removed itself, leaving the
        // screen below it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fingerprintLockIsSetAndUnlocksTheStart() {
        AccountHost host = Robolectric.buildActivity(AccountHost.class).setup().get();
        host.findViewById(R.id.btnLock).performClick();
        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The fingerprint row raises a biometric prompt; the checked switch afterwards is the
        // evidence that the accepted scan saved the lock.
        lock.findViewById(R.id.rlFinger).performClick();
        scan();
        assertTrue(((SwitchCompat) lock.findViewById(R.id.switchFinger)).isChecked());

        // A Splash built after the lock was set must start the lock screen before anything else.
        Intent toLock = shadowOf(Robolectric.buildActivity(Splash.class).setup().get()).getNextStartedActivity();
        assertEquals(LockScreenActivty.class.getName(), toLock.getComponent().getClassName());
        LockScreenActivty screen = Robolectric.buildActivity(LockScreenActivty.class, toLock).setup().get();
        // A null here proves the lock screen opens nothing until a scan is accepted.
        assertNull(shadowOf(screen).getNextStartedActivity());
        scan();
        assertEquals(Dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintLockWithNoFingerEnrolledLetsThePlainLockScreenThrough() {
        // Turns the fingerprint lock on directly; the shadow then reports no enrolled biometric,
        // so the screen has nothing to prompt with.
        SharedPreferenceClass.setBooleanValue("fingerprint", true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        LockScreenActivty screen = Robolectric.buildActivity(LockScreenActivty.class).setup().get();
        assertTrue(screen.isFinishing());
    }

    /** A finger the device accepts on the prompt that is up. */
    private static void scan() {
        // Idling first lets the posted prompt show so a session exists to accept; idling after
        // delivers the success callback on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

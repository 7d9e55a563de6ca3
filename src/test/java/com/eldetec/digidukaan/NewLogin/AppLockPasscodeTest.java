/*
 * Drives the app lock through its activities, each built from the intent the previous one started.
 * The passcode and an enabled flag stored as the strings "true" and "false" are kept in
 * preferences through EnablePassCodeActivty. Splash reads that flag to start either
 * LockScreenActivty or Dashboard. A new passcode is entered twice; disabling it or changing it
 * first asks for the current passcode. Digits are entered with tapPin from
 * LoginNewNumberByOtpTest. After a wrong entry, the clock is moved on one second before the next
 * try.
 */
package com.eldetec.digidukaan.NewLogin;

import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.tapPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.AccountHost;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Splash;
import com.eldetec.digidukaan.applock.AppLockActivity;
import com.eldetec.digidukaan.applock.CreatePassCodeCustomKeyActivty;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.StandInServer;

/** The app lock from the account settings: a passcode is set, the start asks for it (refusing a wrong one), and it is disabled. */
@RunWith(RobolectricTestRunner.class)
public class AppLockPasscodeTest {

    private Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        // Each test starts from a merchant who is signed in and has no passcode stored.
        Harness.signIn(StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store").token, "923001234567");
    }

    @Test
    public void passcodeLocksTheStartUntilDisabled() {
        AccountHost host = Robolectric.buildActivity(AccountHost.class).setup().get();
        host.findViewById(R.id.btnLock).performClick();
        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        lock.findViewById(R.id.btnPIN).performClick();
        EnablePassCodeActivty enable = Robolectric.buildActivity(EnablePassCodeActivty.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        // No passcode yet: the screen goes straight on to creating one, entered twice.
        CreatePassCodeCustomKeyActivty create = Robolectric.buildActivity(CreatePassCodeCustomKeyActivty.class, shadowOf(enable).getNextStartedActivity()).setup().get();
        tapPin(create, "1357");
        tapPin(create, "1357");
        assertEquals("true", EnablePassCodeActivty.getPREF_PassCodeEnabled(app));

        // Building Splash is enough to route it, so the intent it started tells where the app goes
        // at start.
        Intent toLock = shadowOf(Robolectric.buildActivity(Splash.class).setup().get()).getNextStartedActivity();
        assertEquals(LockScreenActivty.class.getName(), toLock.getComponent().getClassName());
        LockScreenActivty screen = Robolectric.buildActivity(LockScreenActivty.class, toLock).setup().get();
        tapPin(screen, "1111");
        // A wrong PIN shows the warning with two attempts left and starts no activity.
        assertEquals(app.getString(R.string.WrongPINTRYAGAIN2MOREAttem), ((TextView) screen.findViewById(R.id.wrong)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The clock moves on one second before the retry, so any delayed work queued by the wrong
        // entry runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapPin(screen, "1357");
        assertEquals(Dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Built without an intent, the screen now finds a passcode set and offers to disable it.
        enable = Robolectric.buildActivity(EnablePassCodeActivty.class).setup().get();
        enable.findViewById(R.id.disable).performClick();
        // Disabling asks for the current passcode once, and the flag becomes "false" only after it
        // matches.
        create = Robolectric.buildActivity(CreatePassCodeCustomKeyActivty.class, shadowOf(enable).getNextStartedActivity()).setup().get();
        tapPin(create, "1357");
        assertEquals("false", EnablePassCodeActivty.getPREF_PassCodeEnabled(app));
        // With the flag "false", Splash goes straight to Dashboard.
        Intent start = shadowOf(Robolectric.buildActivity(Splash.class).setup().get()).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), start.getComponent().getClassName());
    }
    @Test
    public void changedPasscodeReplacesTheOldOne() {
        // The passcode and flag are stored directly, so this test starts with a lock already in
        // place.
        EnablePassCodeActivty.setPREF_PassCode(app, "1357");
        EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        lock.findViewById(R.id.btnPIN).performClick();
        EnablePassCodeActivty enable = Robolectric.buildActivity(EnablePassCodeActivty.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        enable.findViewById(R.id.ChangePassCode).performClick();
        CreatePassCodeCustomKeyActivty old = Robolectric.buildActivity(CreatePassCodeCustomKeyActivty.class, shadowOf(enable).getNextStartedActivity()).setup().get();
        // A wrong current passcode starts nothing, so the change cannot go on.
        tapPin(old, "2222");
        assertNull(shadowOf(old).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapPin(old, "1357");
        // The right current passcode opens a fresh create screen, where the new passcode is
        // entered twice.
        CreatePassCodeCustomKeyActivty fresh = Robolectric.buildActivity(CreatePassCodeCustomKeyActivty.class, shadowOf(old).getNextStartedActivity()).setup().get();
        tapPin(fresh, "2468");
        tapPin(fresh, "2468");

        LockScreenActivty screen = Robolectric.buildActivity(LockScreenActivty.class, shadowOf(Robolectric.buildActivity(Splash.class).setup().get()).getNextStartedActivity()).setup().get();
        // After the change, the old passcode is refused at start and only the new one leads to
        // Dashboard.
        tapPin(screen, "1357");
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapPin(screen, "2468");
        assertEquals(Dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

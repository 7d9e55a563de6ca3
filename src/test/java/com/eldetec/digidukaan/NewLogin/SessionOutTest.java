/*
 * Checks what happens when the server refuses the session token: the Dashboard opens SessionOut,
 * and SessionOut renews the session either with the login PIN or, when the PIN is forgotten, with
 * an SMS code and a new password. setUp seeds a merchant and signs in with a token the server will
 * refuse. The first test reaches SessionOut through the catalogue tab. The second opens SessionOut
 * directly. The anyStarted helper drains a dashboard's queue of started activities while searching
 * for a given class.
 */
package com.eldetec.digidukaan.NewLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.eldetec.digidukaan.Authentications.SessionOut;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.StandInServer;
import backend.State;

/** A refused session token (401) opens the session screen, which renews the session with the login PIN. */
@RunWith(RobolectricTestRunner.class)
public class SessionOutTest {

    /**
     * The seeded merchant; tests read its token, otp and password back from it.
     */
    private State.User merchant;

    @Before
    public void setUp() {
        Harness.server();
        Harness.deviceId();
        // Static: a session screen opened by an earlier test in this JVM leaves it set.
        ParentClass.isBottomSheetOpens = false;
        // The merchant is seeded as 03001234567 and later signed in as 923001234567.
        merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        // "expired-token" is not the merchant's token, so the first authenticated request is
        // refused.
        Harness.signIn("expired-token", "923001234567");
        // Stores this flag as true before any screen opens.
        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
    }

    @Test
    public void refusedTokenOpensSessionOutWhichRenewsIt() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        // peekNextStartedActivity leaves the queue untouched. Starts that are not SessionOut are
        // popped so the next check reaches later ones, and the SessionOut intent is left in the
        // queue for the build below.
        assertTrue(Harness.idleUntil(() -> {
            Intent i = shadowOf(dashboard).peekNextStartedActivity();
            if (i != null && !SessionOut.class.getName().equals(i.getComponent().getClassName())) {
                shadowOf(dashboard).getNextStartedActivity();
            }
            return i != null && SessionOut.class.getName().equals(i.getComponent().getClassName());
        }));

        // Takes the SessionOut intent that the wait left at the head of the queue.
        SessionOut session = Robolectric.buildActivity(SessionOut.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ((EditText) session.findViewById(R.id.etCity)).setText("1234");
        session.findViewById(R.id.submitButton).performClick();
        // The screen sends the PIN a moment and a half after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(Harness.idleUntil(session::isFinishing));
        // After renewal, the session holds the merchant's real token with the "Bearer " prefix.
        assertEquals("Bearer " + merchant.token, SharedPreferenceClass.getValue("dokaanToken", ""));

        // A second refused token in the same run opens the session screen again.
        SharedPreferenceClass.setValue("dokaanToken", "Bearer expired-again");
        // Clears the starts left over from the first pass, so only a start caused by the second
        // refusal can satisfy anyStarted.
        shadowOf(dashboard).clearNextStartedActivities();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_home);
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        // Moving to home and back to catalogue makes the catalogue request again; it must again
        // end in SessionOut.
        assertTrue(Harness.idleUntil(() -> anyStarted(dashboard, SessionOut.class)));
    }

    /** A forgotten PIN: the SMS code opens the new-password form, whose password goes in the request body. */
    @Test
    public void newPasswordGoesInTheBody() {
        // Built with no intent, as if the screen had been opened on its own.
        SessionOut session = Robolectric.buildActivity(SessionOut.class).setup().get();
        session.findViewById(R.id.etForget).performClick();
        // Waits until the server holds an SMS code for the merchant and the code entry panel is
        // visible.
        assertTrue(Harness.idleUntil(() -> merchant.otp != null && session.findViewById(R.id.OTPInputRv).getVisibility() == View.VISIBLE));
        ((EditText) session.findViewById(R.id.etOtp)).setText(merchant.otp);
        session.findViewById(R.id.submitOTP).performClick();
        // The OTP step gets the same 1500 ms of looper time as the PIN step before the password
        // form is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(Harness.idleUntil(() -> session.findViewById(R.id.createPasswordRv).getVisibility() == View.VISIBLE));
        ((EditText) session.findViewById(R.id.etPass)).setText("newpass123");
        ((EditText) session.findViewById(R.id.etPassConf)).setText("newpass123");
        session.findViewById(R.id.submitPassword).performClick();
        // The server must record the new password for the merchant.
        assertTrue(Harness.idleUntil(() -> "newpass123".equals(merchant.password)));
        // The last seller/register request must not carry the password as a query parameter.
        assertFalse(StandInServer.last("seller/register").query.containsKey("password"));
    }

    /**
     * Pops started intents until one is of class c. Every intent popped, the match included, is
     * removed from the queue. Returns false once the queue is empty.
     */
    private static boolean anyStarted(Dashboard d, Class<?> c) {
        for (Intent i; (i = shadowOf(d).getNextStartedActivity()) != null; ) {
            if (c.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }
}

/*
 * Robolectric tests of a first sign-in by OTP, plus static helpers that the other test classes in
 * this package import. next idles the main looper until an activity has been started and then
 * takes its intent. typeOtp fills the six OTP cells, and tapPin clicks visible keypad buttons by
 * their digit text. errorSheetText waits for the fragment tagged errorBottomSheet and reads its
 * message. A screen is driven by these helpers, and the intent next returns is used to build the
 * following screen, so a whole flow can be walked from Splash to the PIN screens.
 */
package com.eldetec.digidukaan.NewLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.NewIntroActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Splash;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** A number the server has never seen signs in by OTP and creates its login PIN. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewNumberByOtpTest {

    @Before
    public void setUp() {
        Harness.server();
        Harness.deviceId();
    }

    /**
     * Each try of Harness.idleUntil idles 300 ms of main-looper time and peeks at the started
     * activities, so async replies and posted delays can run. When nothing starts in time the
     * final get returns null, because idleUntil's result is ignored.
     */
    static Intent next(Activity a) {
        // The screens open the next one from Volley/Retrofit answers and short delays.
        Harness.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            // Peek leaves the intent in place so the get below can take it.
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The code must have at least six characters, or charAt throws; one character goes into each
     * of tv1 to tv6 in order.
     */
    static void typeOtp(Activity a, String code) {
        int[] cells = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};
        for (int i = 0; i < 6; i++) {
            ((EditText) a.findViewById(cells[i])).setText(String.valueOf(code.charAt(i)));
        }
    }

    /** Taps the keypad keys that show the PIN's digits, as a user reads them. */
    static void tapPin(Activity a, String pin) {
        // The decor view is searched again for every digit, so a key that only just became visible
        // is still found; a digit with no visible key fails with the message below.
        for (char c : pin.toCharArray()) {
            View key = key(a.getWindow().getDecorView(), String.valueOf(c));
            assertNotNull("no key shows " + c, key);
            key.performClick();
        }
    }

    /**
     * Depth-first search in child order that returns the first shown Button whose text is exactly
     * the digit; contentEquals compares with the CharSequence text directly.
     */
    private static View key(View view, String digit) {
        if (view instanceof Button && view.isShown()
                && digit.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = key(group.getChildAt(i), digit);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the error sheet the screen shows, or null when none is up. */
    static String errorSheetText(androidx.fragment.app.FragmentActivity a) {
        // When the sheet never appears, the wait gives up, f is null and null is returned.
        Harness.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("errorBottomSheet") != null);
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("errorBottomSheet");
        return f == null ? null : ((android.widget.TextView) f.getView().findViewById(R.id.txteasyload)).getText().toString();
    }

    @Test
    public void wrongOtpShowsTheErrorAndKeepsTheScreen() {
        Intent toOtp = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewStyleOTP.class).putExtra("number", "3451112223");
        // The server gets a real code for this user, so 000000 is checked against it and refused.
        StandInServer.state().newOtp(StandInServer.state().user("923451112223"), "sms");
        NewStyleOTP otp = Robolectric.buildActivity(NewStyleOTP.class, toOtp).setup().get();
        typeOtp(otp, "000000");
        assertEquals("Invalid OTP", errorSheetText(otp));
        assertEquals(null, shadowOf(otp).getNextStartedActivity());
        // An empty token shows that a failed OTP stores no sign-in.
        assertEquals("", SharedPreferenceClass.getValue("dokaanToken", ""));
    }

    @Test
    public void newNumberSignsInByOtpAndCreatesPin() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent toNumber = shadowOf(splash).getNextStartedActivity();
        assertEquals(EnterNumber.class.getName(), toNumber.getComponent().getClassName());

        EnterNumber enter = Robolectric.buildActivity(EnterNumber.class, toNumber).setup().get();
        EditText number = enter.findViewById(R.id.etNumber);
        // Six digits is too short, so Next stays disabled.
        number.setText("300123");
        assertFalse(enter.findViewById(R.id.next).isEnabled());
        // The leading 0 is dropped: 03001234567 becomes 3001234567, and the request then sends 92
        // plus those digits, 923001234567.
        number.setText("03001234567");
        assertEquals("3001234567", number.getText().toString());
        enter.findViewById(R.id.next).performClick();

        Intent toOtp = next(enter);
        assertEquals(NewStyleOTP.class.getName(), toOtp.getComponent().getClassName());
        assertEquals("923001234567", StandInServer.last("sendOTP").param("number"));

        NewStyleOTP otp = Robolectric.buildActivity(NewStyleOTP.class, toOtp).setup().get();
        typeOtp(otp, StandInServer.state().otpFor("923001234567"));
        Intent toPin = next(otp);
        assertEquals(NewCreatePinActivity.class.getName(), toPin.getComponent().getClassName());
        // The token is stored as soon as the OTP passes, before any PIN exists.
        assertTrue(SharedPreferenceClass.getValue("dokaanToken", "").startsWith("Bearer "));

        NewCreatePinActivity pin = Robolectric.buildActivity(NewCreatePinActivity.class, toPin).setup().get();
        tapPin(pin, "4812");
        tapPin(pin, "4812");
        // A new number with no KYC ends on NewIntroActivity rather than Dashboard.
        Intent toIntro = next(pin);
        assertNotNull(toIntro);
        assertEquals(NewIntroActivity.class.getName(), toIntro.getComponent().getClassName());
        assertEquals("4812", StandInServer.state().find("923001234567").pin);
    }

    @Test
    public void refusedNumberHoldingTheDigits200ShowsTheServersError() {
        // The number contains the digits 200, and the blocked refusal must still show the server's
        // message with no screen opened.
        StandInServer.state().user("923002001234").blocked = true;
        EnterNumber enter = Robolectric.buildActivity(EnterNumber.class).setup().get();
        ((EditText) enter.findViewById(R.id.etNumber)).setText("03002001234");
        enter.findViewById(R.id.next).performClick();
        assertEquals("The number 923002001234 is blocked", errorSheetText(enter));
        assertEquals(null, shadowOf(enter).getNextStartedActivity());
    }

    @Test
    public void pastedNumberWithCountryCodeCanBeSent() {
        EnterNumber enter = Robolectric.buildActivity(EnterNumber.class).setup().get();
        EditText number = enter.findViewById(R.id.etNumber);
        // A pasted 92 prefix is cut off in the field, and the ten digits left are enough to enable
        // Next.
        number.setText("923001234567");
        assertEquals("3001234567", number.getText().toString());
        assertTrue(enter.findViewById(R.id.next).isEnabled());
        enter.findViewById(R.id.next).performClick();
        assertEquals(NewStyleOTP.class.getName(), next(enter).getComponent().getClassName());
        assertEquals("923001234567", StandInServer.last("sendOTP").param("number"));
    }
}

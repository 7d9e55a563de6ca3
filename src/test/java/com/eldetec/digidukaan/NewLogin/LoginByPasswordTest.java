/*
 * Robolectric tests of the password sign-in route. setUp gives number 923214445556 a password on
 * the server. The main test types the number on EnterNumber and is sent to EnterPasswordNew, where
 * Next is disabled for a short entry and enabled for the real password. Submitting stores the
 * bearer token and continues through PinIntroActivity to NewCreatePinActivity, where a PIN tapped
 * twice reaches the server. The second test builds the password screen directly and checks that
 * clearing the field disables Next again.
 */
package com.eldetec.digidukaan.NewLogin;

import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.next;
import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.tapPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** A number whose server reply says "password" signs in with its seller-portal password, then sets a login PIN. */
@RunWith(RobolectricTestRunner.class)
public class LoginByPasswordTest {

    @Before
    public void setUp() {
        Harness.server();
        Harness.deviceId();
        // A password on this number's server record is what makes the number check answer with the
        // password route.
        StandInServer.state().user("923214445556").password = "portal-pass-9";
    }

    @Test
    public void passwordNumberSignsInWithItsPassword() {
        EnterNumber enter = Robolectric.buildActivity(EnterNumber.class).setup().get();
        ((EditText) enter.findViewById(R.id.etNumber)).setText("3214445556");
        enter.findViewById(R.id.next).performClick();
        Intent toPassword = next(enter);
        assertEquals(EnterPasswordNew.class.getName(), toPassword.getComponent().getClassName());

        EnterPasswordNew password = Robolectric.buildActivity(EnterPasswordNew.class, toPassword).setup().get();
        EditText field = password.findViewById(R.id.etPass);
        // A five-letter entry leaves Next disabled while the 13-character password enables it, so
        // the screen's minimum length lies between the two.
        field.setText("short");
        assertFalse(password.findViewById(R.id.next).isEnabled());
        field.setText("portal-pass-9");
        password.findViewById(R.id.next).performClick();
        Intent toIntro = next(password);
        assertEquals(PinIntroActivity.class.getName(), toIntro.getComponent().getClassName());
        // The token is stored with a "Bearer " prefix under dokaanToken.
        assertEquals("Bearer " + StandInServer.state().find("923214445556").token, SharedPreferenceClass.getValue("dokaanToken", ""));

        PinIntroActivity intro = Robolectric.buildActivity(PinIntroActivity.class, toIntro).setup().get();
        intro.findViewById(R.id.next).performClick();
        NewCreatePinActivity pin = Robolectric.buildActivity(NewCreatePinActivity.class, next(intro)).setup().get();
        tapPin(pin, "3690");
        tapPin(pin, "3690");
        // The create-PIN request is asynchronous, so the test waits until the server's record
        // holds 3690.
        assertTrue(Harness.idleUntil(() -> "3690".equals(StandInServer.state().find("923214445556").pin)));
    }

    @Test
    public void clearedPasswordCannotBeSent() {
        // Number and country code are passed separately, as the number screen does.
        Intent toPassword = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EnterPasswordNew.class)
                .putExtra("number", "3214445556").putExtra("countryCode", "92");
        EnterPasswordNew password = Robolectric.buildActivity(EnterPasswordNew.class, toPassword).setup().get();
        EditText field = password.findViewById(R.id.etPass);
        field.setText("portal-pass-9");
        assertTrue(password.findViewById(R.id.next).isEnabled());
        // Going from a valid password to empty must turn Next off again, not just leave it in its
        // last state.
        field.setText("");
        assertFalse(password.findViewById(R.id.next).isEnabled());
    }
}

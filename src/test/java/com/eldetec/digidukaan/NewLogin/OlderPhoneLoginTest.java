/*
 * Drives the older login path from the about screen through OTPActivity and Password against
 * StandInServer, checking what the server records and what the app stores afterwards. The
 * numberEntered helper opens the about screen, follows its start button into OTPActivity, types a
 * number and asks for a PIN. Each test then continues from the screen that request reveals: the
 * code field for an unknown number, or the password field for a known one. Tests read results back
 * from StandInServer.state() and from SharedPreferenceClass, where a signed-in session is kept
 * under "dokaanToken" as "Bearer " plus the user's token.
 */
package com.eldetec.digidukaan.NewLogin;

import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Authentications.OTPActivity;
import com.eldetec.digidukaan.Authentications.Password;
import com.eldetec.digidukaan.CreateStoreActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.aboutActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import backend.State;

/** The older login from the about screen: a new number by OTP sets a seller-portal password; a known one signs in with it. */
@RunWith(RobolectricTestRunner.class)
public class OlderPhoneLoginTest {

    /**
     * Runs before each test to bring up the backend through Harness and give the device an id, so
     * every test starts from the same server and device.
     */
    @Before
    public void setUp() {
        Harness.server();
        Harness.deviceId();
    }

    /**
     * Returns the OTP screen as soon as the PIN is requested, before the server has answered.
     * Callers must wait on Harness.idleUntil for whatever the reply reveals.
     */
    private static OTPActivity numberEntered(String number) {
        aboutActivity about = Robolectric.buildActivity(aboutActivity.class).setup().get();
        about.findViewById(R.id.start).performClick();
        // OTPActivity is built from the intent the about screen started, so it sees the same
        // extras the app would hand it.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        ((EditText) otp.findViewById(R.id.etNumber)).setText(number);
        otp.findViewById(R.id.btnGetPin).performClick();
        return otp;
    }

    @Test
    public void newNumberByOtpSetsPortalPassword() {
        OTPActivity otp = numberEntered("03004445566");
        // The number typed as 03004445566 is expected under 923004445566 on the server. Idling
        // until a code exists there means the OTP request has been handled before the code is
        // submitted.
        assertTrue(Harness.idleUntil(() -> StandInServer.state().otpFor("923004445566") != null));
        otp.findViewById(R.id.btnSubmit).performClick();
        // Submitting with the code field empty must set an error on that field instead of moving
        // on.
        assertEquals(otp.getString(R.string.pleaseentercode), ((EditText) otp.findViewById(R.id.etCode)).getError().toString());
        ((EditText) otp.findViewById(R.id.etCode)).setText(StandInServer.state().otpFor("923004445566"));
        otp.findViewById(R.id.btnSubmit).performClick();
        // Only a correct code leads on to the Password screen for a number the server does not
        // know.
        Intent toPassword = next(otp);
        assertEquals(Password.class.getName(), toPassword.getComponent().getClassName());

        Password password = Robolectric.buildActivity(Password.class, toPassword).setup().get();
        ((EditText) password.findViewById(R.id.pass)).setText("shop12345");
        ((EditText) password.findViewById(R.id.cPass)).setText("shop12345");
        // The two password fields hold the same text, so create1 goes ahead and the flow moves on
        // to store creation.
        password.findViewById(R.id.create1).performClick();
        assertEquals(CreateStoreActivity.class.getName(), next(password).getComponent().getClassName());
        State.User u = StandInServer.state().find("923004445566");
        // The password typed on the form must reach the server as this user's stored password.
        assertEquals("shop12345", u.password);
        // The app keeps the session as "Bearer " followed by the token the server gave this user.
        assertEquals("Bearer " + u.token, SharedPreferenceClass.getValue("dokaanToken", ""));
    }

    @Test
    public void staleSessionSetsNoPortalPassword() {
        State.User u = StandInServer.state().seedMerchant("923331234567", "2580", "Lal Store");
        // Signs in with a token that differs from the seeded user's token, so the server refuses
        // the password request that follows.
        Harness.signIn("stale-token-abc", "923331234567");
        // Opened as the account's password sheet opens it.
        Password password = Robolectric.buildActivity(Password.class).setup().get();
        ((EditText) password.findViewById(R.id.pass)).setText("shop12345");
        ((EditText) password.findViewById(R.id.cPass)).setText("shop12345");
        password.findViewById(R.id.create1).performClick();
        // Waits until the register request has reached the server and a toast has appeared, so the
        // refusal has been fully handled before anything is checked.
        assertTrue(Harness.idleUntil(() -> StandInServer.last("register") != null && ShadowToast.getTextOfLatestToast() != null));
        assertNull(u.password);
        // A refused request must leave the merchant without a password and must not move the user
        // to another screen.
        assertNull(shadowOf(password).getNextStartedActivity());
    }

    @Test
    public void knownNumberSignsInWithPortalPassword() {
        // The merchant is seeded with a null second argument and a portal password of "portal123".
        StandInServer.state().seedMerchant("923331234567", null, "Lal Store").password = "portal123";
        // Entered without a leading 0, the number must still match the merchant seeded as
        // 923331234567.
        OTPActivity otp = numberEntered("3331234567");
        EditText pass = otp.findViewById(R.id.etPass);
        // The password field appears only after the server has recognised the number.
        assertTrue(Harness.idleUntil(pass::isShown));
        pass.setText("portal999");
        otp.findViewById(R.id.btnSubmit).performClick();
        // The wrong password ("portal999") must produce exactly this toast, and the screen must
        // stay open for a second try.
        assertTrue(Harness.idleUntil(() -> "Wrong Password: Please try again later".equals(ShadowToast.getTextOfLatestToast())));
        pass.setText("portal123");
        otp.findViewById(R.id.btnSubmit).performClick();
        // The correct password must open the Dashboard and store the merchant's token as the
        // session.
        assertEquals(Dashboard.class.getName(), next(otp).getComponent().getClassName());
        assertEquals("Bearer " + StandInServer.state().find("923331234567").token, SharedPreferenceClass.getValue("dokaanToken", ""));
    }

    @Test
    public void testLoginOpensNoShopsAccount() {
        StandInServer.state().seedMerchant("923331234567", "2580", "Lal Store");
        aboutActivity about = Robolectric.buildActivity(aboutActivity.class).setup().get();
        about.findViewById(R.id.start).performClick();
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        ((EditText) otp.findViewById(R.id.etNumber)).setText("03331234567");
        // The test-login button, pressed with a known merchant's number, must not start any
        // activity.
        otp.findViewById(R.id.btnTestLogin).performClick();
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void subUserSignsInOnItsOwnersNumber() {
        StandInServer.state().seedMerchant("923001234567", "1234", "Ali Store");
        // The sub-user is tied to the merchant seeded just above, and only the sub-user has a
        // portal password.
        StandInServer.state().seedSubUser("923451234567", "923001234567", null, 1).password = "portal123";
        OTPActivity otp = numberEntered("3451234567");
        EditText pass = otp.findViewById(R.id.etPass);
        assertTrue(Harness.idleUntil(pass::isShown));
        pass.setText("portal123");
        otp.findViewById(R.id.btnSubmit).performClick();
        assertEquals(Dashboard.class.getName(), next(otp).getComponent().getClassName());
        // After a sub-user signs in, the phone number stored on the device is the owner's number,
        // not the sub-user's.
        assertEquals("923001234567", NewOTPActivity.getPREF_PhoneNumber(otp));
    }

    @Test
    public void passwordChangeWaitsForMatchingConfirmation() {
        State.User u = StandInServer.state().seedMerchant("923331234567", "2580", "Lal Store");
        Harness.signIn(u.token, "923331234567");
        // Marks a password as already created, so Password opens as a change form that also asks
        // for the existing password (exPass).
        Dashboard.setPref_isPassCreated(RuntimeEnvironment.getApplication(), "true");
        Password password = Robolectric.buildActivity(Password.class).setup().get();
        ((EditText) password.findViewById(R.id.pass)).setText("shop12345");
        ((EditText) password.findViewById(R.id.cPass)).setText("shop12346");
        ((EditText) password.findViewById(R.id.exPass)).setText("portal123");
        // Confirmation "shop12346" differs from "shop12345" by one character, and that alone must
        // keep create1 disabled.
        assertFalse(password.findViewById(R.id.create1).isEnabled());
    }
}

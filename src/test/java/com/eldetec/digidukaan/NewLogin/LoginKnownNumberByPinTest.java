/*
 * Robolectric tests of sign-in with an existing PIN. setUp seeds a merchant with PIN 2580 and a
 * successful KYC. The first test goes from EnterNumber to NewEnterPin, taps a wrong PIN and reads
 * the error sheet, closes it, then taps the right PIN and expects Dashboard, the saved full number
 * and the bearer token. The second test rotates the PIN screen while the error sheet is up and
 * expects the sheet to be gone. Navigation and keypad helpers come from LoginNewNumberByOtpTest.
 */
package com.eldetec.digidukaan.NewLogin;

import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.errorSheetText;
import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.next;
import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.tapPin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/** A merchant who set a PIN before signs in with it; a wrong PIN shows the error first. */
@RunWith(RobolectricTestRunner.class)
public class LoginKnownNumberByPinTest {

    @Before
    public void setUp() {
        Harness.server();
        Harness.deviceId();
        // A merchant whose KYC went through: without a KYC record the app opens the new merchant's checklist instead.
        StandInServer.state().seedMerchant("923331234567", "2580", "Lal Store").kyc.put("status", "success");
    }

    @Test
    public void knownNumberSignsInByPin() {
        EnterNumber enter = Robolectric.buildActivity(EnterNumber.class).setup().get();
        ((EditText) enter.findViewById(R.id.etNumber)).setText("3331234567");
        enter.findViewById(R.id.next).performClick();
        // A number with a PIN on the server goes to NewEnterPin instead of the OTP screen.
        Intent toPin = next(enter);
        assertEquals(NewEnterPin.class.getName(), toPin.getComponent().getClassName());

        NewEnterPin pin = Robolectric.buildActivity(NewEnterPin.class, toPin).setup().get();
        // 1111 is not the seeded PIN, so the error sheet should show and the screen stay open.
        tapPin(pin, "1111");
        assertEquals("Incorrect PIN", errorSheetText(pin));

        // Closing the sheet and giving its dismissal 200 ms of looper time makes the keypad usable
        // again before the second attempt.
        pin.getSupportFragmentManager().findFragmentByTag("errorBottomSheet").getView().findViewById(R.id.close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        tapPin(pin, "2580");
        Intent toDashboard = next(pin);
        assertEquals(Dashboard.class.getName(), toDashboard.getComponent().getClassName());
        // The saved number is the full 92-prefixed form, not the ten digits typed.
        assertEquals("923331234567", NewOTPActivity.getPREF_PhoneNumber(pin));
        assertEquals("Bearer " + StandInServer.state().find("923331234567").token, SharedPreferenceClass.getValue("dokaanToken", ""));
    }

    @Test
    public void turningThePhoneClosesTheErrorSheet() {
        EnterNumber enter = Robolectric.buildActivity(EnterNumber.class).setup().get();
        ((EditText) enter.findViewById(R.id.etNumber)).setText("3331234567");
        enter.findViewById(R.id.next).performClick();
        // The controller is kept, not just the activity, so Harness can put the screen through a
        // configuration change.
        ActivityController<NewEnterPin> pin = Robolectric.buildActivity(NewEnterPin.class, next(enter)).setup();
        tapPin(pin.get(), "1111");
        assertEquals("Incorrect PIN", errorSheetText(pin.get()));
        Harness.turnPhoneClosesSheet(pin, "errorBottomSheet");
    }
}

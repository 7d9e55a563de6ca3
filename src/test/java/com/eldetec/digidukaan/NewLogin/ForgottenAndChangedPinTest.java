/*
 * Robolectric tests of resetting credentials against StandInServer, with a seeded merchant whose
 * KYC status is success. One test changes the login PIN from AccountHost: first the old PIN on
 * NewEnterPin, then the new one twice on NewCreatePinActivity. Another resets a forgotten PIN
 * through NewStyleOTP. The app passcode tests start from LockScreenActivty or
 * ResetPasscodeActivity, answer the forgot dialog, find the OTP dialog among those shown, type
 * codes into it and expect CreatePassCodeCustomKeyActivty. Other tests check that the sending
 * dialog goes away when the server is stopped, and that the code dialog closes by its cross.
 * Server requests are checked through StandInServer.last and the state's otpFor.
 */
package com.eldetec.digidukaan.NewLogin;

import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.next;
import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.tapPin;
import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.typeOtp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.AccountHost;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Splash;
import com.eldetec.digidukaan.applock.CreatePassCodeCustomKeyActivty;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.applock.ResetPasscodeActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import backend.State;

/** The login PIN changed from the account tab, a forgotten PIN and a forgotten app passcode reset by OTP. */
@RunWith(RobolectricTestRunner.class)
public class ForgottenAndChangedPinTest {

    /**
     * Application context used for the preference getters and setters and for building intents.
     */
    private Application app;
    /**
     * Server-side record whose pin field shows what the app's requests changed.
     */
    private State.User merchant;

    @Before
    public void setUp() {
        Harness.server();
        Harness.deviceId();
        app = RuntimeEnvironment.getApplication();
        merchant = StandInServer.state().seedMerchant("923001234567", "1234", "Ali Store");
        merchant.kyc.put("status", "success");
        // Binds SharedPreferenceClass to the application here because setUp signs nobody in, and
        // several tests begin before any sign-in.
        SharedPreferenceClass.getInstance(app);
    }

    @Test
    public void pinChangedFromTheAccountTab() {
        Harness.signIn(merchant.token, "923001234567");
        AccountHost host = Robolectric.buildActivity(AccountHost.class).setup().get();
        // btnPass opens NewEnterPin, which asks for the current PIN before a new one can be made.
        host.findViewById(R.id.btnPass).performClick();
        NewEnterPin old = Robolectric.buildActivity(NewEnterPin.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The seeded PIN 1234 must be entered correctly before the create screen opens.
        tapPin(old, "1234");
        Intent toCreate = next(old);
        assertEquals(NewCreatePinActivity.class.getName(), toCreate.getComponent().getClassName());

        NewCreatePinActivity create = Robolectric.buildActivity(NewCreatePinActivity.class, toCreate).setup().get();
        // Entry and confirmation; only after the second matching entry is the update request sent.
        tapPin(create, "5678");
        tapPin(create, "5678");
        // The create screen closes after the server answers, so the test waits rather than
        // checking at once.
        assertTrue(Harness.idleUntil(create::isFinishing));
        assertEquals("5678", merchant.pin);
        // The request carries the PIN typed on NewEnterPin as old_password, so that value has to
        // travel from the first screen to the second.
        assertEquals("1234", StandInServer.last("updatePassword").param("old_password"));
    }

    @Test
    public void forgottenPinIsResetByOtp() {
        // Built by hand with the extras the number screen would pass: the local number and the
        // country code separately, plus newlogin.
        Intent toPin = new Intent(app, NewEnterPin.class).putExtra("number", "3001234567").putExtra("countryCode", "92")
                .putExtra("heading", "Enter Login PIN").putExtra("newlogin", "true");
        NewEnterPin pin = Robolectric.buildActivity(NewEnterPin.class, toPin).setup().get();
        // Reset is the forgot-PIN path and asks the server for a code for 923001234567.
        pin.findViewById(R.id.Reset).performClick();
        Intent toOtp = next(pin);
        assertEquals(NewStyleOTP.class.getName(), toOtp.getComponent().getClassName());

        NewStyleOTP otp = Robolectric.buildActivity(NewStyleOTP.class, toOtp).setup().get();
        // otpFor reads the code the server issued after the reset click.
        typeOtp(otp, StandInServer.state().otpFor("923001234567"));
        NewCreatePinActivity create = Robolectric.buildActivity(NewCreatePinActivity.class, next(otp)).setup().get();
        tapPin(create, "9090");
        tapPin(create, "9090");
        // A reset with KYC done ends on Dashboard, unlike a brand-new number, which goes to the
        // checklist.
        assertEquals(Dashboard.class.getName(), next(create).getComponent().getClassName());
        assertEquals("9090", merchant.pin);
    }

    @Test
    public void forgottenPasscodeIsResetByOtp() {
        Harness.signApp();
        // Signed in through the login screens, which keep the number and the device id the lock screen sends.
        EnterNumber enter = Robolectric.buildActivity(EnterNumber.class).setup().get();
        ((EditText) enter.findViewById(R.id.etNumber)).setText("3001234567");
        enter.findViewById(R.id.next).performClick();
        NewEnterPin pin = Robolectric.buildActivity(NewEnterPin.class, next(enter)).setup().get();
        tapPin(pin, "1234");
        assertEquals(Dashboard.class.getName(), next(pin).getComponent().getClassName());
        // The passcode is enabled only after the sign-in, so the next Splash is the one that
        // starts the lock screen.
        EnablePassCodeActivty.setPREF_PassCode(app, "1357");
        EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        // The lock screen is built from the intent Splash started, so it has the extras Splash
        // gives it.
        LockScreenActivty lock = Robolectric.buildActivity(LockScreenActivty.class,
                shadowOf(Robolectric.buildActivity(Splash.class).setup().get()).getNextStartedActivity()).setup().get();
        lock.findViewById(R.id.Reset).performClick();
        // The forgot-passcode question: its Yes and No show their words.
        android.view.View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both answers of the question are checked by their visible text, and Yes starts the code
        // request.
        assertTrue(Harness.shownTexts(ask).contains("No"));
        Harness.tapWord(ask, "Yes");
        assertTrue(Harness.idleUntil(() -> StandInServer.state().otpFor("923001234567") != null));
        assertEquals("a1b2c3d4e5f60718", StandInServer.last("sendOTP").param("deviceId"));
        EditText code = null;
        // All shown dialogs are searched because the latest one may be another dialog; the one
        // holding etotp is the code entry, and the last match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.etotp) != null) code = d.findViewById(R.id.etotp);
        }
        // The code dialog's number label ends with the full number the code was sent to.
        assertTrue(((android.widget.TextView) code.getRootView().findViewById(R.id.txtnum)).getText().toString().endsWith("923001234567"));
        // Setting the text alone triggers the check, with no button; a wrong code shows a toast
        // and opens nothing.
        code.setText("000000");
        assertTrue(Harness.idleUntil(() -> "Wrong Otp".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(lock).getNextStartedActivity());
        // The right code typed into the same field passes the check and opens the create screen.
        code.setText(StandInServer.state().otpFor("923001234567"));
        Intent toCreate = next(lock);
        assertEquals(CreatePassCodeCustomKeyActivty.class.getName(), toCreate.getComponent().getClassName());

        CreatePassCodeCustomKeyActivty create = Robolectric.buildActivity(CreatePassCodeCustomKeyActivty.class, toCreate).setup().get();
        // A new passcode, typed twice, is saved to preferences and then leads to Dashboard.
        tapPin(create, "2468");
        tapPin(create, "2468");
        assertEquals("2468", EnablePassCodeActivty.getPREF_PassCode(app));
        assertEquals(Dashboard.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passcodeResetCodeAskedWithoutNetworkLetsGoOfTheScreen() {
        // Setting the number and enabling the passcode lets the lock screen start without any
        // sign-in.
        Harness.signApp();
        NewOTPActivity.setPREF_PhoneNumber(app, "923001234567");
        EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        LockScreenActivty lock = Robolectric.buildActivity(LockScreenActivty.class).setup().get();
        // With the server stopped, the send fails; the finally block restarts it so later tests
        // have a server.
        StandInServer.stop();
        try {
            lock.findViewById(R.id.Reset).performClick();
            Harness.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
            // The dialog shown after Yes is the sending dialog, which must go away even though the
            // request fails.
            Dialog sending = ShadowDialog.getLatestDialog();
            assertTrue(sending.isShowing());
            assertTrue(Harness.idleUntil(() -> !sending.isShowing()));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void passcodeResetCodeDialogClosesByItsCross() {
        Harness.signApp();
        NewOTPActivity.setPREF_PhoneNumber(app, "923001234567");
        EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        LockScreenActivty lock = Robolectric.buildActivity(LockScreenActivty.class).setup().get();
        lock.findViewById(R.id.Reset).performClick();
        Harness.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        // Waiting for the success toast makes sure the code dialog is up before it is looked for.
        assertTrue(Harness.idleUntil(() -> "otp sent successfully".equals(ShadowToast.getTextOfLatestToast())));
        Dialog otp = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.etotp) != null) otp = d;
        }
        assertTrue(otp.isShowing());
        otp.findViewById(R.id.btncross).performClick();
        assertFalse(otp.isShowing());
    }

    /** The passcode reset screen: a code asked for again (resend) is checked by the OTP service and leads on to a new passcode. */
    @Test
    public void resentPasscodeResetCodeIsAccepted() {
        Harness.signApp();
        Harness.signIn(merchant.token, "923001234567");
        // After sign-in, ResetPasscodeActivity is opened on its own with no extras.
        ResetPasscodeActivity reset = Robolectric.buildActivity(ResetPasscodeActivity.class).setup().get();
        // Resend makes the server issue a code, which is then typed and submitted.
        reset.findViewById(R.id.btnResendCode).performClick();
        assertTrue(Harness.idleUntil(() -> StandInServer.state().otpFor("923001234567") != null));
        ((EditText) reset.findViewById(R.id.etCode)).setText(StandInServer.state().otpFor("923001234567"));
        reset.findViewById(R.id.btnSubmit).performClick();
        Intent toCreate = next(reset);
        assertEquals(CreatePassCodeCustomKeyActivty.class.getName(), toCreate.getComponent().getClassName());
    }
}

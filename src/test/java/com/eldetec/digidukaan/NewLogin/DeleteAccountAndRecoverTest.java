/*
 * Robolectric tests of account deletion and recovery. setUp starts the server, sets a device id,
 * seeds a merchant whose KYC status is success and signs it in. The main test goes from
 * AccountHost to DeleteAccount to DeleteAccountOtp, types the code the server issued, and checks
 * that the merchant is marked deleted and the stored number cleared. It then signs in again
 * through EnterNumber, where the error sheet's retry leads to NewEnterPin with isRecover set, and
 * the right PIN brings the account back. Navigation, keypad and OTP helpers come from
 * LoginNewNumberByOtpTest.
 */
package com.eldetec.digidukaan.NewLogin;

import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.errorSheetText;
import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.next;
import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.tapPin;
import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.typeOtp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.DeleteAccount.DeleteAccount;
import com.eldetec.digidukaan.DeleteAccount.DeleteAccountOtp;
import com.eldetec.digidukaan.Fragments.AccountHost;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Splash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.StandInServer;
import backend.State;

/** The account is deleted from the account settings with an OTP; signing in again offers to recover it. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountAndRecoverTest {

    private Application app;
    /**
     * The server-side record; the test reads its otp and deleted fields to see what the app's
     * requests did.
     */
    private State.User merchant;

    @Before
    public void setUp() {
        Harness.server();
        Harness.deviceId();
        app = RuntimeEnvironment.getApplication();
        merchant = StandInServer.state().seedMerchant("923331234567", "2580", "Lal Store");
        // A successful KYC record makes the final sign-in land on Dashboard rather than the new
        // merchant's checklist.
        merchant.kyc.put("status", "success");
        Harness.signIn(merchant.token, "923331234567");
    }

    @Test
    public void deletedByOtpThenRecoveredAtSignIn() {
        AccountHost host = Robolectric.buildActivity(AccountHost.class).setup().get();
        host.findViewById(R.id.deleteAccount).performClick();
        DeleteAccount delete = Robolectric.buildActivity(DeleteAccount.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The OTP button starts disabled; ticking the box and letting the countdown run out are
        // both done before it is clicked.
        assertFalse(delete.findViewById(R.id.otp).isEnabled());
        ((CheckBox) delete.findViewById(R.id.checkbox)).setChecked(true);
        // 31 seconds of main-looper time lets the screen's countdown finish, so the OTP button is
        // usable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        delete.findViewById(R.id.otp).performClick();

        DeleteAccountOtp otp = Robolectric.buildActivity(DeleteAccountOtp.class, shadowOf(delete).getNextStartedActivity()).setup().get();
        // Waits until the app's send request reached the server and a code was stored on the
        // merchant; before that there is nothing to type.
        assertTrue(Harness.idleUntil(() -> merchant.otp != null));
        typeOtp(otp, merchant.otp);
        assertEquals(Splash.class.getName(), next(otp).getComponent().getClassName());
        assertTrue(merchant.deleted);
        // An empty stored phone number shows that deletion signed the device out.
        assertEquals("", NewOTPActivity.getPREF_PhoneNumber(app));

        EnterNumber enter = Robolectric.buildActivity(EnterNumber.class).setup().get();
        ((EditText) enter.findViewById(R.id.etNumber)).setText("3331234567");
        enter.findViewById(R.id.next).performClick();
        assertEquals("Your account is marked for deletion. Recover it to continue.", errorSheetText(enter));
        // Retry on the error sheet is the recover action for a deleted account.
        enter.getSupportFragmentManager().findFragmentByTag("errorBottomSheet").getView().findViewById(R.id.retry).performClick();
        Intent toPin = next(enter);
        // The extra is the string "true", not a boolean.
        assertEquals("true", toPin.getStringExtra("isRecover"));

        NewEnterPin pin = Robolectric.buildActivity(NewEnterPin.class, toPin).setup().get();
        tapPin(pin, "2580");
        assertEquals(Dashboard.class.getName(), next(pin).getComponent().getClassName());
        // deleted turning false shows that recovery is completed by the PIN sign-in carrying
        // isRecover.
        assertFalse(merchant.deleted);
    }

    @Test
    public void cancelClosesTheScreenOnceTheCountdownIsOver() {
        // Built with no intent, since the cancel path needs no extras.
        DeleteAccount delete = Robolectric.buildActivity(DeleteAccount.class).setup().get();
        ((CheckBox) delete.findViewById(R.id.checkbox)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        delete.findViewById(R.id.cancel).performClick();
        assertTrue(delete.isFinishing());
    }
}

/*
 * Checks where Splash sends the user: with nothing stored it goes to the number-entry screen, and
 * with a stored phone number and session token it goes to the Dashboard.
 */
package com.eldetec.digidukaan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Splash routes a signed-out user to the number screen and a signed-in one to the Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void signedOutGoesToEnterNumber() {
        // No phone number or token has been stored, so this launch counts as signed out.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The target class is compared by its name as a string, not through a class reference.
        assertEquals("com.eldetec.digidukaan.NewLogin.EnterNumber", next.getComponent().getClassName());
    }

    @Test
    public void signedInGoesToDashboard() {
        // Both the phone number and the "dokaanToken" value are stored before launch, and together
        // they make the user signed in.
        NewOTPActivity.setPREF_PhoneNumber(RuntimeEnvironment.getApplication(), "923001234567");
        SharedPreferenceClass.setValue("dokaanToken", "token-1");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // Splash passes the stored phone number to the Dashboard as the "number" extra.
        assertEquals("923001234567", next.getStringExtra("number"));
    }
}

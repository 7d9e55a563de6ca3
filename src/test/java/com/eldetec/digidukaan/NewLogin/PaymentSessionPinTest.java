package com.eldetec.digidukaan.NewLogin;

import static com.eldetec.digidukaan.NewLogin.LoginNewNumberByOtpTest.tapPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.NewEasyLoadActivity;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import backend.State;

/** An ended wallet session (403) opens the PIN screen from the airtime screen; the PIN renews the wallet token. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSessionPinTest {

    @Test
    public void endedWalletSessionIsRenewedByPin() {
        Harness.server();
        Harness.deviceId();
        Application app = RuntimeEnvironment.getApplication();
        State.User u = StandInServer.state().seedMerchant("923001234567", "2580", "Ali Store");
        Harness.signIn(u.token, "923001234567");
        SharedPreferenceClass.setValue("atToken", "ended-session");

        NewEasyLoadActivity operators = Robolectric.buildActivity(NewEasyLoadActivity.class).setup().get();
        assertTrue(Harness.idleUntil(() -> SharedPreferenceClass.getValue("atToken", "x").isEmpty()));
        operators.findViewById(R.id.linear_ufone).performClick();
        Intent toPin = shadowOf(operators).getNextStartedActivity();
        assertEquals(NewEnterPin.class.getName(), toPin.getComponent().getClassName());
        assertEquals("true", toPin.getStringExtra("isReauestFromPayments"));

        NewEnterPin pin = Robolectric.buildActivity(NewEnterPin.class, toPin).setup().get();
        tapPin(pin, "2580");
        assertTrue(Harness.idleUntil(pin::isFinishing));
        assertEquals(u.cashToken, SharedPreferenceClass.getValue("atToken", ""));
    }
}

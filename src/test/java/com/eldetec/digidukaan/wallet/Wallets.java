package com.eldetec.digidukaan.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.NewEasyLoadActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import backend.WalletApi;
import backend.WalletSignupApi;
import backend.State;

/** Test set-up of the wallet: a merchant signed in as the login leaves the app (with the wallet's cash token and id). */
final class Wallets {
    static final String PHONE = "923007654321";

    private Wallets() {}

    /** Signs the merchant in (login PIN 2580); with locked, the app lock PIN 1357 is set as its lock screen sets it. */
    static State.User signIn(boolean locked) {
        Harness.server();
        Harness.deviceId();
        Application app = RuntimeEnvironment.getApplication();
        State.User u = StandInServer.state().seedMerchant(PHONE, "2580", "Ali Store");
        Harness.signIn(u.token, PHONE);
        SharedPreferenceClass.setValue("atToken", u.cashToken);
        SharedPreferenceClass.setValue("atUserId", String.valueOf(u.cashId));
        WalletApi.balance(PHONE); // the wallet account the stored id names exists on the stand-in, empty
        Dashboard.setPREF_NAME(app, "Ali Store");
        MyApplication.getbanksList = new java.util.ArrayList<>();
        if (locked) {
            EnablePassCodeActivty.setPREF_PassCode(app, "1357");
            EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        }
        return u;
    }

    /**
     * The wallet home, once it has kept the wallet user's answer (the CNIC check, the settings the wallet screens
     * read); a setting the answer writes is blanked first, so the wait sees this answer, not an earlier one.
     */
    static PaymentDashboardActivity home() {
        SharedPreferenceClass.setValue("Telenorstatus", "");
        PaymentDashboardActivity home = Robolectric.buildActivity(PaymentDashboardActivity.class).setup().get();
        org.junit.Assert.assertTrue(Harness.idleUntil(() -> !SharedPreferenceClass.getValue("Telenorstatus", "").isEmpty()));
        return home;
    }

    /**
     * Signs in (app lock on) with the given money in the wallet and the wallet server's given settings (key, value),
     * then opens the operator's screen from the wallet home's airtime entry.
     */
    static <T extends Activity> T airtime(double money, int tile, Class<T> screen, String... settings) {
        signIn(true);
        WalletApi.credit(PHONE, money, "923451112222");
        for (int i = 0; i < settings.length; i += 2) {
            WalletSignupApi.setting(settings[i], settings[i + 1]);
        }
        PaymentDashboardActivity home = home();
        home.findViewById(R.id.linearAirtime).performClick();
        NewEasyLoadActivity operators = Robolectric.buildActivity(NewEasyLoadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        operators.findViewById(tile).performClick();
        return Robolectric.buildActivity(screen, shadowOf(operators).getNextStartedActivity()).setup().get();
    }

    /** Taps a PIN on a screen's keypad (b0..b9). */
    static void tap(Activity a, String pin) {
        int[] keys = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9};
        for (char c : pin.toCharArray()) {
            a.findViewById(keys[c - '0']).performClick();
        }
    }
}

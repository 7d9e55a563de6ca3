package com.eldetec.digidukaan.wallet;

import android.app.Activity;
import android.app.Application;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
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
        Dashboard.setPREF_NAME(app, "Ali Store");
        MyApplication.phone_without_plus = PHONE;
        MyApplication.getbanksList = new java.util.ArrayList<>();
        // A basic (M1) wallet account: the level flag the wallet keeps (no given code writes it).
        SharedPreferenceClass.setBooleanValue("v2status", false);
        if (locked) {
            EnablePassCodeActivty.setPREF_PassCode(app, "1357");
            EnablePassCodeActivty.setPREF_PassCodeEnabled(app, "true");
        }
        return u;
    }

    /** Taps a PIN on a screen's keypad (b0..b9). */
    static void tap(Activity a, String pin) {
        int[] keys = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9};
        for (char c : pin.toCharArray()) {
            a.findViewById(keys[c - '0']).performClick();
        }
    }
}

package com.eldetec.digidukaan;

import com.eldetec.digidukaan.NewLogin.EnterNumber;
import android.content.Intent;
import android.os.Bundle;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

/**
 * The launcher. A signed-in user (a stored number and a session token, which the sign-in screens
 * write when a login completes and the sign-out paths clear) goes to the Dashboard, anyone else
 * to the number screen. With an app lock set (passcode or fingerprint), the lock screen comes first
 * and opens the Dashboard once unlocked.
 */
public class Splash extends ParentClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();

        String phone = NewOTPActivity.getPREF_PhoneNumber(this);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        boolean signedIn = phone != null && !phone.isEmpty() && token != null && !token.isEmpty();

        Intent intent;
        if (signedIn) {
            MyApplication.phone_without_plus = phone;
            intent = new Intent(this, Dashboard.class);
            intent.putExtra("number", phone);
            if (EnablePassCodeActivty.getPREF_PassCodeEnabled(this).equals("true") || SharedPreferenceClass.getBooleanValue("fingerprint", false)) {
                intent = new Intent(this, LockScreenActivty.class);
                intent.putExtra("call", "Dashboard");
            }
        } else {
            intent = new Intent(this, EnterNumber.class);
        }
        startActivity(intent);
        finish();
    }
}

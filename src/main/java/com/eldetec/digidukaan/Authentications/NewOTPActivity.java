package com.eldetec.digidukaan.Authentications;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Holds the signed-in phone number (country code first, no "+"). The login screens write it when
 * a login completes and the sign-out paths set it to "".
 */
public class NewOTPActivity {

    static final String PREF_PhoneNumber = "phone";

    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setPREF_PhoneNumber(Context ctx, String phoneNumber) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_PhoneNumber, phoneNumber);
        editor.apply();
    }

    // Returns "" when no number is stored (signed out).
    public static String getPREF_PhoneNumber(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_PhoneNumber, "");
    }
}

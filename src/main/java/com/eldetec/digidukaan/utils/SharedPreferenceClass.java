package com.eldetec.digidukaan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's key/value store. It is the default preferences file, the same one that the
 * getPREF_/setPREF_ helpers of the screens use, so a value written under one key is seen by both
 * (for example "language"). getInstance must run once before the static accessors;
 * MyApplication does it at start.
 */
public class SharedPreferenceClass {

    private static SharedPreferenceClass instance;
    private static SharedPreferences preferences;

    private SharedPreferenceClass(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SharedPreferenceClass getInstance(Context context) {
        // a new application (a new start) binds the store again
        instance = new SharedPreferenceClass(context);
        return instance;
    }

    public static String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getIntegerValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void setIntegerValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLongValue(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static void setLongValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Removes every stored value (the sign-out paths call it).
     */
    public static void clearAll() {
        preferences.edit().clear().apply();
    }
}

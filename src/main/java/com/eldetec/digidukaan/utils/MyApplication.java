package com.eldetec.digidukaan.utils;

import android.app.Application;
import android.content.Context;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

/**
 * The Application class. It opens the preference store at start and holds the state that the
 * screens share while the process lives.
 */
public class MyApplication extends Application {

    // The signed-in number with its country code and no "+", e.g. "923001234567".
    public static String phone_without_plus;
    public static String business_id;
    // The device's IP address when known; readers send "0" or "" while it is null.
    public static String ipAddress;
    // Where the last camera capture is written, read back in onActivityResult.
    public static String cameraPhotoPath;
    public static String currencySymbol = "Rs ";
    // The last location fix.
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    public static boolean isLocationPermissionExists = false;

    // One-shot requests to close a screen when the user comes back to it.
    public static boolean goBack = false;
    public static boolean goBacks = false;

    // Set while a lock screen is up, so that a second one is not opened.
    public static boolean lockCheck = false;
    // Set when a wallet call answered 403, so that the retry happens only once.
    public static boolean isUnauth = false;

    // Report export: build the HTML in the background, use the bold template, reload only on
    // change, and the wait (ms) before a large export is printed.
    public static boolean loadDataOnBG = false;
    public static boolean pdfBold = false;
    public static boolean isChanged = false;
    public static int reportDelay = 0;

    // The wallet's saved bank accounts (getActiveBankAccountDetails), and the banks offered for
    // money in, kept while the process lives.
    public static ArrayList<bankModel> getbanksList = new ArrayList<>();
    public static ArrayList<bankModel> list = new ArrayList<>();
    private static RequestQueue requestQueue;

    /** The one Volley queue the screens share, made on first use on the application context. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceClass.getInstance(this);
        phone_without_plus = NewOTPActivity.getPREF_PhoneNumber(this);
    }
}

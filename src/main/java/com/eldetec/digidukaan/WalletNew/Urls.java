package com.eldetec.digidukaan.WalletNew;

/**
 * Base addresses of the backend. Each ends with "/" and callers append the path.
 */
public class Urls {
    public static String urls = "https://api.shop-ledger.example/";
    // The sign-in service (sendOTP, verifyOTP, voiceOTP, OnlySendOTP, setupPassword, ...).
    public static String OneloginUrl = "https://login.shop-ledger.example/api/";
    // The OTP service used by the lock and session screens.
    public static String OtpUrl = "https://otp.shop-ledger.example/api/";
    // The public store pages; a store's path is appended.
    public static String dokaanUrl = "https://shop.example/";
}

// Stand-in for Firebase Auth phone sign-in (com.google.firebase:firebase-auth), which the package
// registry does not serve. verifyPhoneNumber "sends" a six-digit code: it keeps the code (tests
// read it with lastSentCode()) and reports onCodeSent on the main looper; FirebaseAuth accepts a
// credential only with the code that was sent for its verification id. A number that is not in
// E.164 form (+ and 7 to 15 digits) is reported through onVerificationFailed, as the real one does.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Verification id -> the code sent with it. */
    static final Map<String, String> sentCodes = new HashMap<>();
    private static int nextId = 1;
    private static String lastCode;
    private static String lastNumber;

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        send(options.phoneNumber, options.callbacks);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        send(phoneNumber, callbacks);
    }

    /** For tests: the last code "sent". */
    public static synchronized String lastSentCode() {
        return lastCode;
    }

    /** For tests: the number the last code was "sent" to. */
    public static synchronized String lastSentTo() {
        return lastNumber;
    }

    private static void send(String phoneNumber, OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseException(
                    "The format of the phone number provided is incorrect. Please enter the phone number in a "
                            + "format that can be parsed into E.164 format. E.164 phone numbers are written in the "
                            + "format [+][country code][subscriber number including area code].")));
            return;
        }
        final String verificationId;
        synchronized (PhoneAuthProvider.class) {
            verificationId = "verification-" + nextId++;
            lastCode = String.format("%06d", RANDOM.nextInt(1000000));
            lastNumber = phoneNumber;
            sentCodes.put(verificationId, lastCode);
        }
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }
}

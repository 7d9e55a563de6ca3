/*
 * Builds the hash strings that go into the OTP request, one for each signing certificate the
 * package manager reports for this app. getAppSignatures gathers them, and each one comes from
 * hash(). If the package lookup fails the list comes back empty, and a signature whose hash cannot
 * be computed is left out.
 */
package com.eldetec.digidukaan.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's hash string for SMS retrieval: the first 11 characters of the Base64 SHA-256 of
 * "package-name signature". The OTP requests send it so that the SMS reaches the app.
 */
public class AppSignatureHashHelper extends ContextWrapper {
    public static final String TAG = AppSignatureHashHelper.class.getSimpleName();

    private static final String HASH_TYPE = "SHA-256";
    /**
     * SHA-256 gives 32 bytes and only the first 9 are kept. 9 bytes are 72 bits, which Base64
     * writes as exactly 12 characters with no padding, and the first 11 of those are returned.
     */
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHashHelper(Context context) {
        super(context);
    }

    // One hash per signing certificate of the app.
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appSignaturesHashs = new ArrayList<>();
        try {
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            // GET_SIGNATURES returns the certificates the package was signed with. A null array
            // gives an empty list.
            Signature[] signatures = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    // toCharsString gives the signature as text, and that text is what gets hashed
                    // together with the package name.
                    String hash = hash(packageName, signature.toCharsString());
                    if (hash != null) {
                        appSignaturesHashs.add(hash);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found", e);
        }
        return appSignaturesHashs;
    }

    private static String hash(String packageName, String signature) {
        // The package name and the signature are joined with one space, and the string is encoded
        // as UTF-8 before hashing.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            // NO_WRAP keeps the result on one line, so the substring below cannot take a newline.
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "No Such Algorithm Exception", e);
        }
        // Reached only if SHA-256 is unavailable; the caller then skips this signature.
        return null;
    }
}

// Stand-in for Firebase Auth's FirebaseAuth (see PhoneAuthProvider): signs in only with the code
// that was "sent" for the credential's verification id; any other code fails as the real one does.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent;
        synchronized (PhoneAuthProvider.class) {
            sent = PhoneAuthProvider.sentCodes.get(credential.verificationId);
        }
        if (sent == null || !sent.equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseException(
                    "The sms verification code used to create the phone auth credential is invalid. Please resend "
                            + "the verification code sms and be sure to use the verification code provided by the user."));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }
}

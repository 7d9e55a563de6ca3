// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose real
// client needs a Firebase project and Google's servers to issue a token. This one hands out one
// token of the usual form (installation id, ":APA91b", then the token body), the same for the whole
// run, and takes topic changes without doing anything.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token;

    private FirebaseMessaging() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 22; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        sb.append(":APA91b");
        for (int i = 0; i < 134; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        token = sb.toString();
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.forResult(null);
    }
}

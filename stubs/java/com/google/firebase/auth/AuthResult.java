// Stand-in for Firebase Auth's AuthResult (see PhoneAuthProvider): the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}

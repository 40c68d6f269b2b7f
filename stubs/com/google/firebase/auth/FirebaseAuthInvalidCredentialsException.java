// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (see FirebaseAuth.java).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String message) { super(message); }
}

// Stand-in for Firebase Authentication's FirebaseAuthException (see FirebaseAuth.java).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(String message) { super(message); }
}

// Stand-in for Firebase Authentication's FacebookAuthProvider (see FirebaseAuth.java).
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) { return new AuthCredential(null, null, accessToken); }
}

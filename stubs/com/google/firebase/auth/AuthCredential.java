// Stand-in for Firebase Authentication's AuthCredential (see FirebaseAuth.java): email + password, or a Facebook access token.
package com.google.firebase.auth;

public class AuthCredential {
    final String email, password, facebookToken;

    AuthCredential(String email, String password, String facebookToken) {
        this.email = email; this.password = password; this.facebookToken = facebookToken;
    }

    /** The account name: the email, or for Facebook one derived from the token. */
    String account() { return facebookToken != null ? "facebook-" + facebookToken.hashCode() + "@facebook.invalid" : email; }
}

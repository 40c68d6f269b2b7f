// Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth.java).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    String email, password;
    private boolean anonymous;

    FirebaseUser(String uid, String email, String password, boolean anonymous) {
        this.uid = uid; this.email = email; this.password = password; this.anonymous = anonymous;
    }

    public String getUid() { return uid; }
    public String getEmail() { return email; }
    public boolean isAnonymous() { return anonymous; }

    synchronized void setEmailAndPassword(String email, String password) {
        this.email = email; this.password = password;
        anonymous &= email == null && password == null;
    }

    /** Adds an email/password sign-in to this account (an anonymous one keeps its uid). */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        Exception refused = credential.facebookToken != null ? null : FirebaseAuth.refusal(credential.email, credential.password);
        if (refused != null) return Tasks.forException(refused);
        setEmailAndPassword(credential.account(), credential.password);
        return Tasks.forResult(() -> this);
    }

    /**
     * Only an email credential matching the stored email and password succeeds; the SDK also
     * accepts other providers' credentials.
     */
    public Task<Void> reauthenticate(AuthCredential credential) {
        return credential.email != null && credential.email.equalsIgnoreCase(email) && java.util.Objects.equals(credential.password, password) ? Tasks.forResult(null)
                : Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password."));
    }

    /**
     * There is no recent-login check, unlike the SDK, which can refuse with
     * FirebaseAuthRecentLoginRequiredException.
     */
    public Task<Void> updatePassword(String password) {
        if (password == null || password.length() < 6) return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The given password is invalid. [ Password should be at least 6 characters ]"));
        setEmailAndPassword(email, password);
        return Tasks.forResult(null);
    }
}

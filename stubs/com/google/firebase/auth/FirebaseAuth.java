// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served by any
// registry): accounts kept in memory for this process (email + password, anonymous, Facebook token,
// custom token), each with its own uid. Auth state listeners are called on the main thread, at once
// and on each sign-in or sign-out. Beyond the SDK's client API it has three server-side calls, in the
// manner of the Admin SDK, for the other stand-ins (Cloud Functions): createCustomToken, getUserByEmail
// and putAccount. The app's own code does not call them.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<String, FirebaseUser> users = new HashMap<>();   // by uid
    private final Map<String, String> customTokens = new HashMap<>();  // token -> uid
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser current;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return current; }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        MAIN.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) { listeners.remove(listener); }

    private void setCurrent(FirebaseUser user) {
        if (user == current) return;
        current = user;
        for (AuthStateListener l : listeners) MAIN.post(() -> l.onAuthStateChanged(this));
    }

    static Task<AuthResult> signedIn(FirebaseUser user) {
        INSTANCE.setCurrent(user);
        return Tasks.forResult(() -> user);
    }

    public void signOut() { setCurrent(null); }

    public Task<AuthResult> signInAnonymously() {
        if (current != null && current.isAnonymous()) return signedIn(current);
        FirebaseUser user = new FirebaseUser(newUid(), null, null, true);
        synchronized (this) { users.put(user.getUid(), user); }
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        String uid = customTokens.get(token);
        if (uid == null) return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The custom token format is incorrect or it was not issued here."));
        return signedIn(users.get(uid));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.facebookToken != null) {
            FirebaseUser user = getUserByEmail(credential.account());
            return signedIn(user != null ? user : putAccount(null, credential.account(), null));
        }
        FirebaseUser user = getUserByEmail(credential.email);
        if (user == null) return Tasks.forException(new FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier."));
        if (user.password == null || !user.password.equals(credential.password)) return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid."));
        return signedIn(user);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        Exception refused = refusal(email, password);
        return refused != null ? Tasks.forException(refused) : signedIn(putAccount(null, email, password));
    }

    /** Why an email/password pair cannot be given to a new account, or null. */
    static Exception refusal(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return new FirebaseAuthInvalidCredentialsException("The email address is badly formatted.");
        if (password == null || password.length() < 6) return new FirebaseAuthInvalidCredentialsException("The given password is invalid. [ Password should be at least 6 characters ]");
        if (INSTANCE.getUserByEmail(email) != null) return new FirebaseAuthException("The email address is already in use by another account.");
        return null;
    }

    /** Known addresses get the (here unsent) reset mail; an unknown one fails. */
    public Task<Void> sendPasswordResetEmail(String email) {
        return getUserByEmail(email) == null ? Tasks.forException(new FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier."))
                : Tasks.forResult(null);
    }

    // ---- server side, for the other stand-ins (not SDK client API) ----

    private static String newUid() { return UUID.randomUUID().toString().replace("-", "").substring(0, 28); }

    /** A token that signInWithCustomToken accepts for uid (Admin SDK createCustomToken); makes the account if new. */
    public synchronized String createCustomToken(String uid) {
        putAccount(uid, null, null);
        String token = UUID.randomUUID().toString();
        customTokens.put(token, uid);
        return token;
    }

    /** The account with this email (any case), or null. */
    public synchronized FirebaseUser getUserByEmail(String email) {
        for (FirebaseUser u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    /** Creates (uid null: a new uid) or updates an account; a null email or password leaves the account's one as it was. */
    public synchronized FirebaseUser putAccount(String uid, String email, String password) {
        FirebaseUser user = uid == null ? null : users.get(uid);
        if (user == null) {
            user = new FirebaseUser(uid != null ? uid : newUid(), email, password, false);
            users.put(user.getUid(), user);
        } else user.setEmailAndPassword(email != null ? email : user.email, password != null ? password : user.password);
        return user;
    }
}

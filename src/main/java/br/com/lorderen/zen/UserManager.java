/*
 * Keeps the signed-in user's profile in sync between Firebase Auth, the Realtime Database node
 * Users/<uid>, a local Cache and an in-memory map. start() must run first: it creates the auth and
 * database handles and registers an auth listener that calls load(), which fills userData and
 * resets a stale streak. Later calls such as saveActivity and checkAchievement change userData and
 * the database node together, then rewrite the cached copy. Sign-in, account linking and callable
 * cloud functions report results as plain strings through Callback, or as a map through CallMap.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Eager singleton shared by the whole app; every asynchronous handler reaches back into the single
 * instance, so state set in one flow, such as currentUser or isAuth, is seen by all the others.
 */
public class UserManager {

    /**
     * Favorite ids are stored in Cache under "favorites" as one comma-joined string, so ids must
     * not contain commas or they would split into several entries.
     */
    public static class Favorites {

        /**
         * When nothing is cached yet, the id alone becomes the whole string; otherwise it is
         * appended unless already present, for example "a,b" plus "c" gives "a,b,c".
         */
        public static void add(String id) {
            String favorites = Cache.getInstance().get("favorites");
            if (favorites != null) {
                if (exists(id)) return;
                // Arrays.asList is fixed-size, so it is copied into an ArrayList before adding.
                List favoritesList = new ArrayList<>(Arrays.asList(favorites.split(",")));
                favoritesList.add(id);
                id = TextUtils.join(",", favoritesList);
            }
            Cache.getInstance().save("favorites", id);
        }

        /**
         * Matches whole entries after splitting, so "1" is not found in "10,11".
         */
        public static boolean exists(String id) {
            String favorites = Cache.getInstance().get("favorites");
            if (favorites == null) return false;
            return Arrays.asList(favorites.split(",")).contains(id);
        }

        /**
         * A zero-length string counts as empty, which is what remains after remove() takes out the
         * last entry.
         */
        public static boolean isEmpty() {
            String favorites = Cache.getInstance().get("favorites");
            return (favorites == null || favorites.length() <= 0);
        }

        /**
         * Rewrites the list without the first matching entry, for example "a,b,c" minus "b" gives
         * "a,c".
         */
        public static void remove(String id) {
            String favorites = Cache.getInstance().get("favorites");
            if (!exists(id)) return;
            List favoritesList = new ArrayList<>(Arrays.asList(favorites.split(",")));
            favoritesList.remove(id);
            favorites = TextUtils.join(",", favoritesList);
            Cache.getInstance().save("favorites", favorites);
        }

    }

    /**
     * Result strings differ per method, for example "DONE", "success", "fail", "ok", or "error: "
     * followed by a message.
     */
    interface Callback {
        void done(String result);
    }

    /**
     * Receives the map returned by a cloud function, or null on any failure.
     */
    interface CallMap {
        void done(Map<String, Object> result);
    }

    /**
     * Volatile and created at class load, so getInstance() never returns null.
     */
    private static volatile UserManager uManagerInstance = new UserManager();

    /**
     * Used as the lifecycle scope for auth completion listeners; set by start() or setActivity()
     * before any sign-in or link call.
     */
    private Activity activity;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    private FirebaseUser currentUser;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Set by the auth listener and the sign-in paths; load() does nothing while it is false.
     */
    private Boolean isAuth = false;
    private Boolean isSignIn = false;
    private String email = "";
    private String facebook_id = "";
    private String name = "";
    private String password = "YOUR_SHARED_PASSWORD"; // Shared password for accounts created through signIn
    /**
     * Raw mirror of the Users/<uid> database node, null until load() or account creation fills it
     * and again after clearUserData().
     */
    private Map userData;

    private UserManager() {
    }

    /**
     * Formats the current device time in the default time zone, shifted by whole days.
     * java.util.Date normalizes out-of-range days, so with days = -1 on the first of a month the
     * date rolls back to the last day of the previous month.
     */
    private String _date(String format, int days) {
        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = Calendar.getInstance().getTime();
        if (days != 0) date.setDate(date.getDate() + days);
        return dateFormat.format(date);
    }

    private void _l(String message) {
        Log.i("USERMANAGER", message);
    }

    /**
     * Creates the Firebase handles only once, keyed on mDatabase being null, but registers a new
     * listener on every call. Firebase calls the listener with the current state after it is
     * registered and on later sign-in or sign-out, so a signed-in user leads to load(callback) and
     * a signed-out one to "No Auth".
     */
    private void auth(final Callback callback) {
        if (mDatabase == null) {
            mAuth = FirebaseAuth.getInstance();
            mDatabase = FirebaseDatabase.getInstance().getReference();
        }

        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                currentUser = firebaseAuth.getCurrentUser();
                if (currentUser != null) {
                    _l("onAuthStateChanged:signed_in " + currentUser.getUid());
                    getInstance().isAuth = true;
                    getInstance()._l("Auth");
                    load(callback);
                } else {
                    _l("onAuthStateChanged:signed_out");
                    getInstance().isAuth = false;
                    getInstance()._l("No Auth");
                    callback.done("No Auth");
                }
            }
        };

        mAuth.addAuthStateListener(mAuthListener);
    }

    /**
     * Resets the streak to 0 in the database, userData and cache when the last activity day is
     * neither today nor yesterday. For example, update_at two days before today with streak 5
     * becomes 0. A missing update_at, a streak already 0, or a recent day leaves it unchanged.
     * Relies on load() having set userData and currentUser.
     */
    private void checkStreak() {
        _l("checkStreak");

        String update_at = getString("update_at");
        Long streak = getLong("streak");

        if (update_at == null || streak == 0 || update_at.equals(today()) || update_at.equals(yesterday())) return;

        mDatabase.child("Users").child(currentUser.getUid()).child("streak").setValue(0);
        userData.put("streak", 0);
        saveUserData(userData);
    }

    /**
     * Clears the map before dropping it, so any other holder of the same map reference also sees
     * it empty.
     */
    private void clearUserData() {
        if (userData != null) userData.clear();
        userData = null;
    }

    public static UserManager getInstance() {
        return uManagerInstance;
    }

    /**
     * Without a current user or with isAuth false it returns without calling back. Otherwise it
     * reads Users/<uid> once: an existing node is cached and checked by checkStreak(); a missing
     * one is created holding only a "dt" timestamp. Both paths report "DONE", and a cancelled read
     * reports "error: " plus the database message.
     */
    private void load(final Callback callback) {
        if (currentUser == null) currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            _l("LOAD USER: current User NULL");
            return;
        }

        if (!isAuth) {
            _l("LOAD USER: isAuth false");
            return;
        }

        _l("LOAD USER: uid " + currentUser.getUid());
        mDatabase.child("Users").child(currentUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    getInstance().saveUserData((Map) dataSnapshot.getValue());
                    getInstance().checkStreak();
                    callback.done("DONE");
                } else {
                    // Save a new user record
                    Map user = new HashMap();
                    user.put("dt", getInstance().now());
                    mDatabase.child("Users").child(currentUser.getUid()).setValue(user);
                    getInstance().saveUserData(user);
                    getInstance()._l("Salvou novo usuário");
                    callback.done("DONE");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                getInstance()._l("LOAD USER: cancelled " + databaseError.getMessage());
                callback.done("error: " + databaseError.getMessage());
            }
        });
    }

    private String now() {
        return _date("yyyy-MM-dd HH:mm:ss", 0);
    }

    /**
     * Replaces the in-memory map and writes the same map to Cache under "userData", so callers
     * mutate userData first and then pass it here to persist.
     */
    private void saveUserData(Map data) {
        userData = data;
        Cache.getInstance().save("userData", userData);
    }

    /**
     * Same pattern as yesterday(), so the two can be compared to the stored update_at by plain
     * string equality.
     */
    private String today() {
        return _date("yyyy-MM-dd", 0);
    }

    /**
     * Full timestamp with milliseconds and zone offset, used as the value recorded in "did" per
     * finished item.
     */
    private String todayTime() {
        return _date("yyyy-MM-dd'T'HH:mm:ss.SSSZ", 0);
    }

    private String yesterday() {
        return _date("yyyy-MM-dd", -1);
    }


    /**
     * Grants each badge whose condition now holds and whose key is not yet in the achievement map,
     * stamping it with now() in userData, cache and Users/<uid>/achievement/<key>. The callback
     * fires once per newly granted badge, so one call can report several; for example, streak 30
     * with no earlier badges reports streak7, streak21 and streak30 in that order. With no
     * userData or user it returns without any callback.
     */
    public void checkAchievement(Callback callback) {
        if (userData == null || currentUser == null) return;

        Map achievement = getMap("achievement");
        DatabaseReference mRef = mDatabase.child("Users").child(currentUser.getUid()).child("achievement");
        String date;

        // A fresh map is used only until the first grant, which stores it into userData under
        // "achievement".
        if (achievement == null) achievement = new HashMap();

        // Premium
        if (!achievement.containsKey("premium")) {
            if (getBool("subscriber")) {
                date = now();
                achievement.put("premium", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("premium").setValue(date);
                callback.done("premium");
            }
        }

        // Streak 7
        if (!achievement.containsKey("streak7")) {
            if (getLong("streak") >= 7) {
                date = now();
                achievement.put("streak7", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("streak7").setValue(date);
                callback.done("streak7");
            }
        }

        // Streak 21
        if (!achievement.containsKey("streak21")) {
            if (getLong("streak") >= 21) {
                date = now();
                achievement.put("streak21", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("streak21").setValue(date);
                callback.done("streak21");
            }
        }

        // Streak 30
        if (!achievement.containsKey("streak30")) {
            if (getLong("streak") >= 30) {
                date = now();
                achievement.put("streak30", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("streak30").setValue(date);
                callback.done("streak30");
            }
        }

        // Streak 60
        if (!achievement.containsKey("streak60")) {
            if (getLong("streak") >= 60) {
                date = now();
                achievement.put("streak60", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("streak60").setValue(date);
                callback.done("streak60");
            }
        }

        // Streak 100
        if (!achievement.containsKey("streak100")) {
            if (getLong("streak") >= 100) {
                date = now();
                achievement.put("streak100", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("streak100").setValue(date);
                callback.done("streak100");
            }
        }

        // Streak 365
        if (!achievement.containsKey("streak365")) {
            if (getLong("streak") >= 365) {
                date = now();
                achievement.put("streak365", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("streak365").setValue(date);
                callback.done("streak365");
            }
        }

        // Minutes 100
        if (!achievement.containsKey("minutes100")) {
            if (getLong("minutes") >= 100) {
                date = now();
                achievement.put("minutes100", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("minutes100").setValue(date);
                callback.done("minutes100");
            }
        }

        // Minutes 250
        if (!achievement.containsKey("minutes250")) {
            if (getLong("minutes") >= 250) {
                date = now();
                achievement.put("minutes250", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("minutes250").setValue(date);
                callback.done("minutes250");
            }
        }

        // Minutes 500
        if (!achievement.containsKey("minutes500")) {
            if (getLong("minutes") >= 500) {
                date = now();
                achievement.put("minutes500", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("minutes500").setValue(date);
                callback.done("minutes500");
            }
        }

        // 10 meditations
        if (!achievement.containsKey("meditations10")) {
            // Counts distinct entries in "did", which saveActivity keys by item id, so repeating
            // the same item does not raise the count.
            if (getMap("did") != null && getMap("did").size() >= 10) {
                date = now();
                achievement.put("meditations10", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("meditations10").setValue(date);
                callback.done("meditations10");
            }
        }

        // 20 meditations
        if (!achievement.containsKey("meditations20")) {
            if (getMap("did") != null && getMap("did").size() >= 20) {
                date = now();
                achievement.put("meditations20", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("meditations20").setValue(date);
                callback.done("meditations20");
            }
        }

        // 30 meditations
        if (!achievement.containsKey("meditations30")) {
            if (getMap("did") != null && getMap("did").size() >= 30) {
                date = now();
                achievement.put("meditations30", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("meditations30").setValue(date);
                callback.done("meditations30");
            }
        }

        // challenge21days
        if (!achievement.containsKey("challenge21days")) {
            // Granted if any of the three listed achievement keys is present in the stored
            // achievement map.
            if (getAchievement("dia_21_es") != null || getAchievement("dia_21") != null || getAchievement("day_21") != null) {
                date = now();
                achievement.put("challenge21days", date);
                userData.put("achievement", achievement);
                saveUserData(userData);
                mRef.child("challenge21days").setValue(date);
                callback.done("challenge21days");
            }
        }

    }

    /**
     * Calls the currentSubscriptionStatus cloud function with no arguments; only a result equal to
     * the string "valid" yields "ok", and every other result, failure or cancellation yields
     * "false".
     */
    public void currentSubscriptionStatus(final Callback call) {
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        HashMap data = new HashMap();
        functions.getHttpsCallable("currentSubscriptionStatus")
                .call(data)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        if (httpsCallableResult.getData() != null && httpsCallableResult.getData().equals("valid")) {
                            call.done("ok");
                        } else {
                            call.done("false");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        call.done("false");
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        call.done("false");
                    }
                });
    }

    /**
     * Links an email credential to the current user, reporting "success" or "fail". If the first
     * link fails and retry is false, it tries once more with the shared password and retry true,
     * so it recurses at most once; on that success it changes the password to the requested one,
     * and the final result follows the password update.
     */
    public void emailLoginLink(final String email, final String name, final String newPass, final Boolean retry, final Callback callback) {
        if (mAuth.getCurrentUser() == null) {
            callback.done("fail");
            return;
        }

        AuthCredential credential = EmailAuthProvider.getCredential(email, newPass);

        // Final copies the inner callbacks capture for the retry call.
        final String inputEmail = email;
        final String inputName = name;
        final String inputPass = newPass;

        mAuth.getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            callback.done("success");
                        } else {
                            _l("error: " + task.getException());
                            if (retry) {
                                callback.done("fail");
                            } else {
                                // Retry with the shared password, then switch to the requested one
                                getInstance().emailLoginLink(inputEmail, inputName, getInstance().password, true, new Callback() {
                                    @Override
                                    public void done(String result) {
                                        if (result.equals("success") && mAuth.getCurrentUser() != null) {
                                            mAuth.getCurrentUser().updatePassword(inputPass).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> updateTask) {
                                                    callback.done(updateTask.isSuccessful() ? "success" : "fail");
                                                }
                                            });
                                        } else {
                                            callback.done("fail");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Requires a signed-in user; links a credential from FacebookAuthProvider to it and reports
     * "success" or "fail".
     */
    public void fbLoginLink(String accessToken, final Callback callback) {
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken);
        mAuth.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    callback.done("success");
                } else {
                    _l("fbLoginLink fail");
                    _l(task.getException().getLocalizedMessage());
                    callback.done("fail");
                }
            }
        });
    }

    /**
     * Asks Firebase Auth to send a password-reset email and reports only "success" or "fail"; the
     * reason for a failure is written only to the log.
     */
    public void forgotPassword(String email, final Callback callback) {
        mAuth.sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    callback.done("success");
                    _l("e-mail enviado");
                } else {
                    callback.done("fail");
                    _l(task.getException().getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Returns null both for a missing key and when no user data is loaded, so callers cannot tell
     * the two apart.
     */
    public Object get(String key) {
        if (userData == null) return null;
        return (userData.containsKey(key)) ? userData.get(key) : null;
    }

    /**
     * Returns the stored grant timestamp for an achievement key, or null if the key or the
     * achievement map is missing.
     */
    public String getAchievement(String key) {
        if (getMap("achievement") == null || !getMap("achievement").containsKey(key)) return null;
        return (String) getMap("achievement").get(key);
    }

    public ArrayList<Map<String, Object>> getArrayMap(String key) {
        if (get(key) == null) return null;
        return (ArrayList<Map<String, Object>>) get(key);
    }

    /**
     * Missing keys read as false; a present value must be a Boolean or the cast throws.
     */
    public Boolean getBool(String key) {
        if (get(key) == null) return false;
        return (Boolean) get(key);
    }

    /**
     * Normalizes numbers that may arrive as Long, Double or Integer to Long, with missing keys as
     * 0. A Double is rounded half up, so 2.5 becomes 3 and 2.4 becomes 2.
     */
    public Long getLong(String key) {
        if (get(key) == null) return 0L;
        else if (get(key) instanceof Double) return Math.round((Double) get(key));
        else if (get(key) instanceof Integer) return (long) ((Integer) get(key)).intValue();
        return (Long) get(key);
    }

    public Map getMap(String key) {
        if (get(key) == null) return null;
        return (Map) get(key);
    }

    /**
     * A present value must be a String or the cast throws.
     */
    public String getString(String key) {
        return (String) get(key);
    }

    public String getUid() {
        return mAuth.getCurrentUser().getUid();
    }

    /**
     * Returns false when start() has not run yet or nobody is signed in.
     */
    public Boolean isAnonymously() {
        if (mAuth == null || mAuth.getCurrentUser() == null) return false;
        return mAuth.getCurrentUser().isAnonymous();
    }

    public Boolean isAuth() {
        return isAuth;
    }

    public Boolean isPasswordVerified() {
        return getBool("passwordVerified");
    }

    /**
     * True once both a user and that user's data are held, for example after load() has completed.
     */
    public Boolean isReady() {
        return (userData != null && currentUser != null);
    }

    public Boolean isSubscriber() {
        Map subscription = getMap("subscription");
        if (subscription == null) return true;
        return (Boolean) subscription.get("active");
    }


    /**
     * Needs a token cached under "user_oston_token", otherwise it reports "fail" at once. It sends
     * the token to the ostonSubscriptionVerify function; a result whose text is "false", a failure
     * or a cancellation reports "fail", and anything else reports "ok".
     */
    public void ostonSubscriptionVerify(final Callback call) {
        if (Cache.getInstance().get("user_oston_token") == null) {
            call.done("fail");
            return;
        }

        Map data = new HashMap();
        data.put("token", Cache.getInstance().get("user_oston_token"));

        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions.getHttpsCallable("ostonSubscriptionVerify")
                .call(data)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        if (httpsCallableResult.getData().toString().equals("false")) {
                            call.done("fail");
                        } else {
                            call.done("ok");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        call.done("fail");
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        call.done("fail");
                    }
                });
    }

    /**
     * Sends the code to the promotionGetCode function and passes back its result as a map, or null
     * when the result is empty, failed or was cancelled.
     */
    public void promotionGetCode(String code, final CallMap call) {
        Map data = new HashMap();
        data.put("code", code);
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions.getHttpsCallable("promotionGetCode")
                .call(data)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        if (httpsCallableResult.getData() != null) {
                            call.done((Map) httpsCallableResult.getData());
                        } else {
                            call.done(null);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        call.done(null);
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        call.done(null);
                    }
                });
    }

    /**
     * Passes back the function result as text, or "error" when it is empty, failed or was
     * cancelled.
     */
    public void promotionUseCode(String code, final Callback call) {
        Map data = new HashMap();
        data.put("code", code);
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions.getHttpsCallable("promotionUseCode")
                .call(data)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        if (httpsCallableResult.getData() != null) {
                            call.done(httpsCallableResult.getData().toString());
                        } else {
                            call.done("error");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        call.done("error");
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        call.done("error");
                    }
                });
    }

    /**
     * Records one finished activity and updates totals and streak, each value written both to
     * Users/<uid> and to userData, then caches userData once at the end. Rejects an unknown type,
     * a missing user or an empty oid with an "error: ..." result before changing anything.
     * userData must already be loaded, since it is written to directly.
     */
    public void saveActivity(String type, int duration, String oid, Callback callback) { // type (meditate, relax, exercise)
        _l("saveActivity");
        if (!type.equals("exercise") && !type.equals("relax") && !type.equals("meditate")) {
            _l("error: type error");
            callback.done("error: type error");
            return;
        }
        if (currentUser == null || currentUser.getUid() == null) {
            _l("error: user error");
            callback.done("error: user error");
            return;
        }
        if (oid == null || oid.isEmpty()) {
            _l("error: oid error");
            callback.done("error: oid error");
            return;
        }
        _l("saveActivity: " + type + " " + duration + " " + oid);

        ArrayList<Map<String, Object>> activities = getArrayMap("activities");
        if (activities == null) activities = new ArrayList<>();
        // The new entry is written under its list index, so three existing activities put the new
        // one at key "3", keeping the stored list in step with the local one.
        String cIndex = "" + activities.size();
        Map currentActivity = new HashMap();
        currentActivity.put("dt", now());
        currentActivity.put("minutes", duration);
        currentActivity.put("oid", oid);
        currentActivity.put("type", type);
        activities.add(currentActivity);
        mDatabase.child("Users").child(currentUser.getUid()).child("activities").child(cIndex).setValue(currentActivity);
        userData.put("activities", activities);

        Map did = getMap("did");
        if (did == null) did = new HashMap();
        String dtNow = todayTime();
        // Keyed by oid, so doing the same item again only replaces its timestamp.
        did.put(oid, dtNow);
        mDatabase.child("Users").child(currentUser.getUid()).child("did").child(oid).setValue(dtNow);
        userData.put("did", did);

        // The type-specific total goes under "<type>_minutes", for example a 10-minute relax adds
        // 10 to both "minutes" and "relax_minutes".
        long minutes = getLong("minutes") + duration;
        long typeMinutes = getLong(type + "_minutes") + duration;
        mDatabase.child("Users").child(currentUser.getUid()).child("minutes").setValue(minutes);
        mDatabase.child("Users").child(currentUser.getUid()).child(type + "_minutes").setValue(typeMinutes);
        userData.put("minutes", minutes);
        userData.put(type + "_minutes", typeMinutes);

        String user_update_at = getString("update_at");
        long streak = getLong("streak");
        long usage = getLong("usage");
        String now = today();

        // Streak counts consecutive days and usage counts distinct days. With no previous day both
        // start at 1; a first activity today after one yesterday turns streak 4 into 5 and adds 1
        // to usage; a gap of more than a day sets streak to 1; a second activity on the same day
        // changes neither.
        if (user_update_at == null) {
            streak = 1;
            usage = 1;
        } else {
            if (!now.equals(user_update_at)) {
                if (user_update_at.equals(yesterday()))
                    // is yesterday
                    streak += 1;
                else
                    // more than 1 day
                    streak = 1;
                usage += 1;
            } else {
                now = user_update_at;
            }
        }

        mDatabase.child("Users").child(currentUser.getUid()).child("streak").setValue(streak);
        mDatabase.child("Users").child(currentUser.getUid()).child("usage").setValue(usage);
        mDatabase.child("Users").child(currentUser.getUid()).child("update_at").setValue(now);
        userData.put("streak", streak);
        userData.put("usage", usage);
        userData.put("update_at", now);

        saveUserData(userData);

        _l(userData.toString());
        callback.done("success");
    }

    /**
     * Overwrites a single value per user, so only the most recent log string is kept.
     */
    public void saveLog(String log) {
        mDatabase.child("Admin/Android/Log").child(currentUser.getUid()).setValue(log);
    }

    /**
     * Stores the purchase fields under Admin/Subscriber/<uid>/Google/<key>; the key picks the
     * child and is not stored in the row. Does nothing without a user.
     */
    public void savePurchase(String orderId, String packageName, String purchaseToken, String productId, int purchaseState, long purchaseTime, boolean autoRenewing, String key) {
        if (currentUser == null) return;
        Map row = new HashMap();
        row.put("orderId", orderId);
        row.put("packageName", packageName);
        row.put("purchaseToken", purchaseToken);
        row.put("productId", productId);
        row.put("purchaseState", purchaseState);
        row.put("purchaseTime", purchaseTime);
        row.put("autoRenewing", autoRenewing);
        mDatabase.child("Admin/Subscriber").child(currentUser.getUid()).child("Google/" + key).setValue(row);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Writes the id to the user's appsflyerId node only once both a user and loaded data exist.
     */
    public void setAppsFlyerId(String id) {
        if (userData == null || currentUser == null) return;
        mDatabase.child("Users").child(currentUser.getUid()).child("appsflyerId").setValue(id);
    }

    /**
     * Needs a current user for the database write; the in-memory flag is set only when data is
     * loaded.
     */
    public void setPasswordVerified() {
        if (userData != null) userData.put("passwordVerified", true);
        mDatabase.child("Users").child(currentUser.getUid()).child("passwordVerified").setValue(true);
    }

    /**
     * Writes the subscriber node only when value differs from the locally loaded flag, sparing a
     * database write when nothing changed.
     */
    public void setSubscriber(Boolean value) {
        if (userData == null || currentUser == null) return;

        if (getInstance().getBool("subscriber")) {
            if (!value)
                mDatabase.child("Users").child(currentUser.getUid()).child("subscriber").setValue(false);
        } else {
            if (value)
                mDatabase.child("Users").child(currentUser.getUid()).child("subscriber").setValue(true);
        }
    }

    public void setTrial(boolean set) {
        if (currentUser == null) return;
        mDatabase.child("Admin/Trial").child(currentUser.getUid()).setValue(set);
    }

    /**
     * Remembers the given details, then signs in with the email and the class's password field. On
     * success it drops the old data and reloads through load(). On failure it creates the account
     * with that same password and writes a whole new Users/<uid> node holding dt, name,
     * facebook_id and email, reporting "DONE" or "fail".
     */
    public void signIn(final String email, final String facebook_id, final String name, final Callback callback) {
        _l("signIn " + email);
        isSignIn = true;
        this.email = email;
        this.facebook_id = facebook_id;
        this.name = name;
        mAuth.signInWithEmailAndPassword(this.email, this.password).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    getInstance().clearUserData();
                    getInstance().isAuth = true;
                    load(callback);
                } else {
                    // Create account
                    getInstance()._l("NOVO USUARIO FACEBOOK " + email);
                    mAuth.createUserWithEmailAndPassword(email, getInstance().password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> createTask) {
                            if (createTask.isSuccessful()) {
                                currentUser = mAuth.getCurrentUser();
                                Map user = new HashMap();
                                // When the newly signed-in user is anonymous, the loaded data is
                                // reused as the base so earlier progress goes into the new node.
                                if (getInstance().isAnonymously()) user = getInstance().userData;
                                user.put("dt", getInstance().now());
                                user.put("name", name);
                                user.put("facebook_id", facebook_id);
                                user.put("email", email);
                                mDatabase.child("Users").child(currentUser.getUid()).setValue(user);
                                getInstance().saveUserData(user);
                                callback.done("DONE");
                            } else {
                                getInstance()._l("error: " + createTask.getException());
                                callback.done("fail");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * On success it keeps the new user, sets isAuth and loads data through load(callback); a
     * failed sign-in is only logged and the callback is not called.
     */
    public void signInAnonymously(final Callback callback) {
        _l("signInAnonymously");
        isSignIn = true;
        mAuth.signInAnonymously().addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                _l("signInAnonymously onComplete");
                if (task.isSuccessful()) {
                    _l("signInAnonymously task.isComplete()");
                    currentUser = task.getResult().getUser();
                    _l("signInAnonymously currentUser " + currentUser);
                    getInstance().isAuth = true;
                    load(callback);
                } else {
                    _l("task fail");
                    _l(task.getException().getLocalizedMessage());
                }
            }
        }).addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                _l("signInAnonymously onFailure");
                _l("signInAnonymously " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Local data is cleared at once; isAuth is changed by the auth listener registered in start(),
     * which reacts to the sign-out.
     */
    public void signOut() {
        _l("signOut");
        mAuth.signOut();
        clearUserData();
    }

    /**
     * Must run before the other methods, since it sets the activity and creates the Firebase
     * handles.
     */
    public void start(Activity activity, Callback callback) {
        this.activity = activity;
        auth(callback);
    }

    /**
     * Writes the email only to the database, and only when data is loaded and a user is present.
     */
    public void updateEmail(String email) {
        if (userData == null) return;
        if (currentUser != null)
            mDatabase.child("Users").child(currentUser.getUid()).child("email").setValue(email);
    }

    /**
     * Each half runs on its own condition: the in-memory value needs loaded data, the database
     * write needs a user.
     */
    public void updateFbId(String id) {
        if (userData != null) userData.put("facebook_id", id);
        if (currentUser != null)
            mDatabase.child("Users").child(currentUser.getUid()).child("facebook_id").setValue(id);
    }

    /**
     * Needs loaded data; updates memory and database but not the cached copy.
     */
    public void updateName(String name) {
        if (userData == null) return;
        userData.put("name", name);
        mDatabase.child("Users").child(currentUser.getUid()).child("name").setValue(name);
    }

}

/*
 * Keeps one process-wide record of the signed-in Firebase user and a live copy of their Realtime
 * Database node at Users/<uid>, and writes the user's changes back to that node. initialize
 * creates the auth and database handles and registers an auth-state listener. On each auth change,
 * load attaches a value listener that replaces userSnapshot with every new snapshot. The typed
 * getters (getString, getLong, getMap and others) read only that cached snapshot, so a write
 * becomes visible to them only after the listener delivers the next snapshot. The class also wraps
 * callable Cloud Functions for push-device registration, subscription status, partner codes and
 * promo codes, and reports their results through the small callback interfaces. initialize must
 * run before any method that uses mDatabase, because only initialize assigns it.
 */
package br.com.lorderen.zen.services;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.lorderen.zen.MainActivity;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.LocaleManager;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {

    String TAG = "USERMANAGER";
    /**
     * Created by initialize, or lazily by getUid and removeAuthListener. signInAnonymously,
     * forgotPassword and signOut dereference it directly, so it must already be set when they run.
     */
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener authListener;
    /**
     * Root reference of the Realtime Database. Only initialize assigns it, and every write in this
     * class goes through it.
     */
    private DatabaseReference mDatabase;
    /**
     * Set by the auth-state listener, or from FirebaseAuth in offline initialize, and cleared by
     * signOut. Most writers return early when it is null.
     */
    private FirebaseUser currentUser;
    /**
     * Latest value of Users/<uid>. It is null before the first snapshot and after signOut, and
     * each onDataChange replaces it.
     */
    private DataSnapshot userSnapshot;
    private static final UserManager uManagerInstance = new UserManager();
    /**
     * The listener and its reference are kept so that detachRealtimeListener can remove the
     * previous listener before load attaches a new one to the user node.
     */
    private ValueEventListener realtimeListener;
    private DatabaseReference realtimeRef;
    /**
     * Stays true until load handles the first snapshot. That first snapshot triggers the language
     * write or record creation and the callback. While the flag is true, the auth listener reloads
     * signed-in users. signOut sets it back to true.
     */
    public boolean shouldUpdateUI = true;
    /**
     * Set by setUserPropertiesForAnalytics when the record has no goal, and cleared by setGoal
     * after its first completed goal write.
     */
    public boolean shouldOpenGoalsFragment = false;
    /**
     * Used for the network check in load and as the lifetime scope of the failure listener in
     * signInAnonymously.
     */
    private Activity activity;
    /**
     * Keyed by tag, so registering a second callback under the same tag replaces the first.
     */
    private HashMap<String, OnUserUpdate> listenerUpdateUser = new HashMap<>();
    /**
     * Holds the "data" map from the last valid currentSubscriptionStatus response, or its cached
     * copy when that call fails.
     */
    private HashMap<String, Object> subscriptionStatus = new HashMap<>();
    /**
     * Starts as true and changes only when the server or the offline cache supplies an
     * already_trial value.
     */
    private boolean alreadyTrialStatus = true;
    private DocumentSnapshot firestoreUserSnapshot;

    /**
     * Receives a status string. Callers pass values such as "success", "DONE", "ok", "false",
     * "fail" or an error text, depending on the method.
     */
    public interface Callback {
        void done(String res);
    }

    /**
     * Used by promotionGetCode, which passes either the server's result map or null.
     */
    public interface CallMap {
        void done(Map<String, Object> map);
    }

    /**
     * Used by getProduct, which passes each snapshot of the price node.
     */
    public interface CallbackSnapshot {
        void done(DataSnapshot dataSnapshot);
    }

    /**
     * The only instance is uManagerInstance, which is built eagerly when the class loads.
     */
    private UserManager() {
    }

    public interface OnUserUpdate {
        void done();
    }

    public static UserManager getInstance() {
        return uManagerInstance;
    }

    /**
     * Adds or replaces the callback under tag. callListenersUpdateUser later runs every stored
     * callback.
     */
    public void setOnUserUpdate(String tag, OnUserUpdate callback) {
        listenerUpdateUser.put(tag, callback);
    }

    public boolean isUserSnapshotNull() {
        return userSnapshot == null;
    }

    public DataSnapshot getUserSnapshot() {
        return userSnapshot;
    }

    /** Local copy of the user's Firestore document (/User-Info/<uid>). */
    public DocumentSnapshot getFirestoreUserSnapshot() {
        return firestoreUserSnapshot;
    }

    public void setFirestoreUserSnapshot(DocumentSnapshot snapshot) {
        firestoreUserSnapshot = snapshot;
    }

    /** The app language ("pt", "es" or "en"). */
    public String getDefaultLanguage(Context context) {
        return new LocaleManager().getLanguage(context);
    }

    /** True when the current subscription comes from the invite-and-win referral program. */
    public boolean isZenReferralProvider() {
        // providerName is checked first and provider only as a fallback. For example,
        // "Zen_Referral" loses its underscore to become "ZenReferral", which matches "zenreferral"
        // case-insensitively.
        Object provider = subscriptionStatus.get("providerName");
        if (provider == null) provider = subscriptionStatus.get("provider");
        return provider != null && provider.toString().replaceAll("[\\s_-]", "").equalsIgnoreCase("zenreferral");
    }

    /** A done (did) track gets the check icon in the package's track list. */
    public boolean handleCheckActivityIcon(String id, String time) {
        // The result depends only on whether the user record's did map holds a value for id.
        // saveActivity writes those entries, keyed by oid.
        Map did = getMap("did");
        return id != null && did != null && did.get(id) != null;
    }

    /**
     * Replaces the whole map with an empty one, which drops every registered callback at once.
     */
    public void cancelOnUserUpdate() {
        listenerUpdateUser = new HashMap<>();
    }

    public void removeOnUserUpdate(String tag) {
        listenerUpdateUser.remove(tag);
    }

    public void setActivity(Activity activityInstance) {
        this.activity = activityInstance;
    }

    /**
     * Follows the currentUser field, which the auth listener updates. It can therefore still read
     * false while getUid already returns an id.
     */
    public Boolean isAuth() {
        return currentUser != null;
    }

    /**
     * True until initialize, getUid or removeAuthListener has created the FirebaseAuth handle.
     */
    public Boolean isAuthNull() {
        return mAuth == null;
    }

    /**
     * Reads FirebaseAuth's own current user rather than currentUser, so it returns the persisted
     * user even offline and before the auth listener has fired.
     */
    public String getUid() {
        if (mAuth == null) {
            mAuth = FirebaseAuth.getInstance();
        }
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            return mAuth.getCurrentUser().getUid();
        } else {
            return null;
        }
    }

    /**
     * Returns false both when no user is signed in and when the auth handle has not been created
     * yet.
     */
    public Boolean isAnonymously() {
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            return mAuth.getCurrentUser().isAnonymous();
        } else {
            return false;
        }
    }

    /**
     * Asks the zenapp_notification function to delete this device's push subscription id. signOut
     * calls this. The outcome is only logged, and a success carrying null data is reported to
     * Crashlytics as an exception.
     */
    public void removeOneSignalPlayerId() {
        String userId = OneSignal.getUser().getPushSubscription().getId();
        Map<String, Object> data = new HashMap<>();
        data.put("action", "delete");
        data.put("service", "onesignal");
        data.put("device_id", userId);
        FirebaseFunctions.getInstance().getHttpsCallable("zenapp_notification")
                .call(data).addOnSuccessListener(
                httpsCallableResult -> {
                    if (httpsCallableResult.getData() != null) {
                        Log.i(TAG, "zenapp_notification delete:" + httpsCallableResult.getData().toString());
                    } else {
                        Log.i(TAG, "zenapp_notification delete: null");
                        try {
                            final RuntimeException runtimeException = new RuntimeException("Setup httpsCallableResult null");
                            FirebaseCrashlytics.getInstance().recordException(runtimeException);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
        ).addOnFailureListener(e -> Log.i(TAG, "zenapp_notification  delete failed")).addOnCanceledListener(() -> {
            Log.i(TAG, "zenapp_notification  delete cancelled");
        });
    }

    /** Registers this device's push id for the signed-in user when both exist. */
    public void checkAndSendOneSignalPlayerId() {
        // Guards sendOneSignalPlayerId, which dereferences the current Firebase user without a
        // check. It only runs when a user is signed in and a push id exists.
        String playerId = OneSignal.getUser().getPushSubscription().getId();
        if (getUid() != null && playerId != null && !playerId.isEmpty()) {
            sendOneSignalPlayerId();
        }
    }

    /**
     * Reads the Firestore document /User-Info/<uid>, collects the device ids listed under
     * notification.onesignal, and calls zenapp_notification with action "insert" only when this
     * device's push id is not among them. It requires a signed-in user.
     */
    public void sendOneSignalPlayerId() {

        // Marks the device id as not yet sent. resetCacheFlags removes this flag on sign-out.
        Cache.getInstance().save("isOneSignalPlayerIdSent", "no");
        String userId = OneSignal.getUser().getPushSubscription().getId();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference distractorsReference = db.collection("/User-Info/").document(uid);
        distractorsReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (!task.isSuccessful()) {
                    Log.i("UserManager", "Error getting data", task.getException());
                    FirebaseCrashlytics.getInstance().recordException(task.getException());
                    Log.d("UserManager", "erro");
                } else {
                    // getData() is null when the document does not exist. The list then stays
                    // empty, so the insert is sent.
                    Map<String, Object> result = task.getResult().getData();
                    Map<String, Object> map = new HashMap<>();
                    ArrayList<String> list = new ArrayList<>();
                    if (result != null) {
                        if (result.get("notification") != null) {
                            map.putAll((HashMap) result.get("notification"));
                        }
                        // Of the copied notification entries, only the "onesignal" key is used,
                        // and its value must be a list of strings.
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            System.out.println(entry.getKey() + "/" + entry.getValue());
                            if (entry.getKey().equals("onesignal")) {
                                list.addAll((ArrayList<String>) entry.getValue());
                            }
                        }
                    }
                    // For example, stored ids [a, b] and device id c lead to an insert. A device
                    // id equal to a leads to no call.
                    if (!list.contains(userId)) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("action", "insert");
                        data.put("service", "onesignal");
                        data.put("device_id", userId);
                        FirebaseFunctions.getInstance().getHttpsCallable("zenapp_notification")
                                .call(data).addOnSuccessListener(
                                httpsCallableResult -> {
                                    if (httpsCallableResult.getData() != null) {
                                        Log.i("UserManager", "zenapp_notification insert:" + httpsCallableResult.getData().toString());
                                    } else {
                                        Log.i("UserManager", "zenapp_notification insert: null");
                                        try {
                                            final RuntimeException runtimeException = new RuntimeException("Setup httpsCallableResult null");
                                            FirebaseCrashlytics.getInstance().recordException(runtimeException);
                                        } catch (Exception e) {
                                            FirebaseCrashlytics.getInstance().recordException(e);
                                        }
                                    }
                                }
                        ).addOnFailureListener(e -> Log.i("UserManager", "zenapp_notification insert failed")).addOnCanceledListener(() -> {
                            Log.i("UserManager", "zenapp_notification insert cancelled");
                        });
                    }
                }
            }
        });
    }

    /**
     * The callback runs only on failure. On success the auth-state listener sees the new user,
     * sets currentUser and calls load, which reports through its own callback. Because the failure
     * listener is bound to activity, it is dropped when that activity stops.
     */
    public void signInAnonymously(final Callback callback) {
        log("signInAnonymously");
        mAuth.signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                Log.i(TAG, "SignInAnonymously onSuccess: uid: " + mAuth.getCurrentUser().getUid());
            }
        }).addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i(TAG, "SignInAnonymously onFailure");
                FirebaseCrashlytics.getInstance().recordException(e);
                callback.done("error 789 " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Writes the purchase fields under Admin/Subscriber/<uid>/Google/<key>. Writing again with the
     * same key overwrites the earlier entry. Nothing is written when no user is signed in.
     */
    public void savePurchase(String orderId, String packageName, String
            purchaseToken, String productId, int
                                     purchaseState, long purchaseTime, boolean autoRenewing, String key) {
        if (currentUser == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("packageName", packageName);
        map.put("purchaseToken", purchaseToken);
        map.put("productId", productId);
        map.put("purchaseState", purchaseState);
        map.put("purchaseTime", purchaseTime);
        map.put("autoRenewing", autoRenewing);
        mDatabase.child("Admin/Subscriber").child(currentUser.getUid()).child("Google/" + key).setValue(map);
    }

    /** Keeps the last purchase log of the user for support (Admin/Android/Log). */
    public void saveLog(String log) {
        // Dereferences currentUser directly, so it may only be called while a user is signed in.
        mDatabase.child("Admin/Android/Log").child(currentUser.getUid()).setValue(log);
    }

    /**
     * Clears the fresh-start and push-id-sent flags. signOut calls this, and so does the auth
     * listener when it sees no user.
     */
    public void resetCacheFlags() {
        Cache.getInstance().remove("isFreshStart");
        Cache.getInstance().remove("isOneSignalPlayerIdSent");
    }

    /**
     * The realtime listener is detached before currentUser and userSnapshot are cleared, so no
     * later snapshot can refill them. mAuth.signOut comes last, and the auth listener it triggers
     * calls resetCacheFlags again and then load, which reports "error 876" because there is no
     * user.
     */
    public void signOut() {

        log("signOut");
        shouldUpdateUI = true;
        removeOneSignalPlayerId();
        resetCacheFlags();
        detachRealtimeListener();
        currentUser = null;
        userSnapshot = null;
        mAuth.signOut();
    }

    /**
     * Validates the input, then appends an activity entry, marks oid as done, adds minutes to the
     * totals and updates the streak and the usage-day count. Each field is a separate setValue, so
     * the writes are not atomic. All previous values come from the cached snapshot. The callback
     * gets "success" once the writes are queued, without waiting for them to complete.
     */
    public void saveActivity(String type, int minutes, String oid, Callback callback) {

        log("saveActivity");

        // Only the types exercise, relax and meditate are accepted. Any other value is reported
        // back as "error: type error".
        if (!type.equals("exercise") && !type.equals("relax") && !type.equals("meditate")) {
            log("error: type error");
            callback.done("error: type error");
            return;
        }

        if (currentUser == null || currentUser.getUid() == null) {
            log("error: user error");
            callback.done("error: user error");
            return;
        }

        if (oid == null || oid.isEmpty()) {
            log("error: oid error");
            callback.done("error: oid error");
            return;
        }

        log("saveActivity: " + type + " " + minutes + " " + oid);

        // Missing activities are treated as an empty list.
        ArrayList<Map<String, Object>> array = getArrayMap("activities");
        if (array == null) {
            array = new ArrayList<>();
        }

        // The new entry goes to the next numeric key. With three entries at keys 0, 1 and 2, it is
        // written at "3".
        String index = "" + array.size();
        Map<String, Object> menu = new HashMap<>();
        menu.put("dt", now());
        menu.put("minutes", minutes);
        menu.put("oid", oid);
        menu.put("type", type);
        array.add(menu);

        mDatabase.child("Users").child(currentUser.getUid()).child("activities").child(index).setValue(menu);

        // did
        Map<String, Object> did = getMap("did");
        if (did == null) did = new HashMap<>();
        String today = todayTime();
        did.put(oid, today);
        mDatabase.child("Users").child(currentUser.getUid()).child("did").child(oid).setValue(today);

        // minutes
        long minutes_total = getLong("minutes");
        long minutes_type = getLong(type + "_minutes");

        // Example: minutes 40 and meditate_minutes 10 plus a 15-minute meditate session are
        // written as 55 and 25.
        minutes_total = minutes_total + minutes;
        minutes_type = minutes_type + minutes;

        mDatabase.child("Users").child(currentUser.getUid()).child("minutes").setValue(minutes_total);
        mDatabase.child("Users").child(currentUser.getUid()).child(type + "_minutes").setValue(minutes_type);

        String updateAt = getString("update_at");
        long streak = getLong("streak");
        long usage = getLong("usage");

        String today2 = today();
        String newUpdateAt;
        long newStreak;
        long newUsage;

        // With no update_at, this is the first active day: streak and usage both start at 1.
        if (updateAt == null) {
            newUpdateAt = today2;
            newStreak = 1;
            newUsage = 1;
        } else if (today2.equals(updateAt)) {
            newUpdateAt = updateAt;
            newStreak = streak;
            newUsage = usage;
        } else {
            newUpdateAt = today2;
            if (updateAt.equals(yesterday())) {
                newStreak = streak + 1;
            } else {
                newStreak = 1;
            }
            newUsage = usage + 1;
        }

        mDatabase.child("Users").child(currentUser.getUid()).child("streak").setValue(newStreak);
        mDatabase.child("Users").child(currentUser.getUid()).child("usage").setValue(newUsage);
        mDatabase.child("Users").child(currentUser.getUid()).child("update_at").setValue(newUpdateAt);
        callback.done("success");
    }

    /**
     * Calls partnerActive with the code and reports "success" on any successful call, whatever
     * data it returns, or the error text on failure. With no signed-in user it returns without
     * calling the callback.
     */
    public void setPartner(final String code, final Callback call) {
        if (currentUser == null) return;
        Map<String, Object> data = new HashMap<>();
        data.put("partner", code);
        FirebaseFunctions.getInstance().getHttpsCallable("partnerActive")
                .call(data).addOnSuccessListener(
                new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        call.done("success");
                    }
                }
        ).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                call.done(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Writes only when the requested value differs from the cached flag. A missing flag reads as
     * false, so a request for false then writes nothing.
     */
    public void setSubscriber(Boolean subscriber) {
        if (currentUser == null) return;
        if (UserManager.getInstance().getBool("subscriber")) {
            if (!subscriber) {
                mDatabase.child("Users").child(currentUser.getUid()).child("subscriber").setValue(false);
            }
        } else {
            if (subscriber) {
                mDatabase.child("Users").child(currentUser.getUid()).child("subscriber").setValue(true);
            }
        }
    }

    /**
     * Detaches and forgets the auth listener, so initialize's later remove call and a fresh add
     * start from a clean state.
     */
    public void removeAuthListener() {
        if (mAuth == null) {
            mAuth = FirebaseAuth.getInstance();
        }

        if (authListener != null) {
            mAuth.removeAuthStateListener(authListener);
            authListener = null;
        }
    }

    /**
     * True only when there is an active network that reports being connected.
     */
    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sets the handles, replaces any earlier auth listener, and then either loads offline at once
     * or registers the listener, which drives load.
     */
    public void initialize(Activity activity, final Callback callback) {
        this.activity = activity;
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Removing first keeps a repeated initialize from leaving two listeners registered.
        // Clearing the cache flag lets the add branch below run again. Failures such as a null
        // listener are only logged.
        try {
            mAuth.removeAuthStateListener(authListener);
            Cache.getInstance().remove("hasAuthListenerBeenAdded");
            Log.i(TAG, "AuthListener removed");
        } catch (Exception e) {
            Log.i(TAG, "Could not remove authListener: " + e.getMessage());
        }

        // When the user signs out, the listener resets flags and calls load, which reports "error
        // 876". When a user signs in, it calls load only while shouldUpdateUI is true, so later
        // auth events after the first snapshot do not reattach the realtime listener.
        authListener = firebaseAuth -> {
            currentUser = firebaseAuth.getCurrentUser();
            if (currentUser == null) { //signed out
                log("onAuthStateChanged currentUser: " + currentUser);
                resetCacheFlags();
                load(callback);
            } else { //signed in
                log("onAuthStateChanged currentUser: " + currentUser.getUid());
                if (shouldUpdateUI) {
                    load(callback);
                }
            }
        };

        // Offline, no auth listener is registered. The user is taken from FirebaseAuth's persisted
        // state, and load runs immediately. With no user, activity must be a MainActivity for the
        // cast.
        if (!isNetworkAvailable(activity)) {
            if (getUid() != null) {
                AppManager.getInstance().setPrepared("user_logged");
                currentUser = mAuth.getCurrentUser();
            } else {
                ((MainActivity) activity).disableBottomNavigation();
            }
            load(callback);
        } else {
            // The cache flag keeps the listener from being added twice. FirebaseAuth calls a newly
            // added listener with the current auth state, which starts the first load.
            if (Cache.getInstance().get("hasAuthListenerBeenAdded") == null) {
                Cache.getInstance().save("hasAuthListenerBeenAdded", "yes");
                mAuth.addAuthStateListener(authListener);
                Log.i(TAG, "(Re)added authListener");
            }
        }
    }

    /**
     * The stored value must be a string or absent. Any other type fails the cast.
     */
    public String getString(String key) {
        return (String) get(key);
    }

    /**
     * A missing field gives 0. A Double is rounded to the nearest whole number, so 12.5 gives 13.
     * An Integer is widened, and any other value is cast to Long.
     */
    public Long getLong(String key) {
        if (get(key) == null) return 0L;
        if (get(key) instanceof Double) {
            return Math.round((Double) get(key));
        } else if (get(key) != null && get(key) instanceof Integer) {
            return Long.valueOf((Integer) get(key));
        } else {
            return (Long) get(key);
        }
    }

    /**
     * A missing field reads as false. Any other value must be a Boolean.
     */
    public Boolean getBool(String key) {
        if (get(key) == null) {
            return false;
        } else {
            return (Boolean) get(key);
        }
    }

    /**
     * Returns null when the field is absent. Otherwise the value must be a map.
     */
    public Map getMap(String key) {
        if (get(key) == null) return null;
        return (Map) get(key);
    }

    /** The date the user won the achievement key, or null. */
    public String getAchievement(String key) {
        // Every getMap call reads the achievement map again from the cached snapshot.
        if (getMap("achievement") == null || !getMap("achievement").containsKey(key)) return null;
        return (String) getMap("achievement").get(key);
    }

    /**
     * Returns null when the field is absent. A value that is not a list fails the cast, is
     * reported to Crashlytics, and null is returned.
     */
    public ArrayList<Map<String, Object>> getArrayMap(String key) {
        if (get(key) == null) return null;

        ArrayList<Map<String, Object>> results = null;
        try {
            results = (ArrayList<Map<String, Object>>) get(key);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Reads only the cached snapshot and never the network. It returns null before the first
     * snapshot, when the user's node does not exist, and when the child is missing.
     */
    public Object get(String key) {
        if (userSnapshot == null) return null;
        if (!userSnapshot.exists()) return null;
        return userSnapshot.child(key).getValue();
    }

    /**
     * Requires a signed-in user, because currentUser is dereferenced directly. The same holds for
     * setDevice.
     */
    public void setPasswordVerified() {
        mDatabase.child("Users").child(currentUser.getUid()).child("passwordVerified").setValue(true);
    }

    public void setDevice() {
        mDatabase.child("Users").child(currentUser.getUid()).child("device").setValue("android");
    }

    /**
     * Only the first completed goal write, while the shouldFetchTodayOnGoalSet flag is absent,
     * stores the uid in that flag, clears shouldOpenGoalsFragment and calls
     * MainActivity.onUserLoad. Later writes change only the goal. activity must be a MainActivity.
     */
    public void setGoal(final Activity activity, String goal) {
        if (currentUser == null) return;

        mDatabase.child("Users").child(currentUser.getUid()).child("goal").setValue(goal).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (Cache.getInstance().get("shouldFetchTodayOnGoalSet") == null) {
                    Cache.getInstance().save("shouldFetchTodayOnGoalSet", currentUser.getUid());
                    UserManager.getInstance().shouldOpenGoalsFragment = false;
                    ((MainActivity) activity).onUserLoad();
                }
            }
        });

    }

    /**
     * Returns Firebase's task so the caller can observe the result. A signed-in user is required.
     */
    public Task<Void> updatePass(String pass) {
        return currentUser.updatePassword(pass);
    }

    /**
     * Writes any string field of the user node. Like updateName and updateEmail below, it does
     * nothing without a signed-in user.
     */
    public void update(String key, String value) {
        if (currentUser == null) return;
        mDatabase.child("Users").child(currentUser.getUid()).child(key).setValue(value);
    }

    public void updateName(String value) {
        if (currentUser == null) return;
        mDatabase.child("Users").child(currentUser.getUid()).child("name").setValue(value);
    }

    public void updateEmail(String value) {
        if (currentUser == null) return;
        mDatabase.child("Users").child(currentUser.getUid()).child("email").setValue(value);
    }

    /**
     * True as soon as one of the items has a did entry. An empty list or a missing did map gives
     * false.
     */
    public Boolean isDid(List<String> items) {
        Map did = getMap("did");
        for (String item : items) {
            if (did != null) {
                if (did.get(item) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports "success" or "fail". On failure the exception message is only logged.
     */
    public void forgotPassword(String email, final Callback callback) {
        mAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            callback.done("success");
                            log("e-mail enviado");
                        } else {
                            callback.done("fail");
                            log(task.getException().getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to it also change this
     * manager's state.
     */
    public HashMap<String, Object> subscriptionStatus() {
        return subscriptionStatus;
    }

    public boolean isAlreadyTrialStatus() {
        return alreadyTrialStatus;
    }

    /**
     * Expects a response map with "status" and a "data" map. already_trial, when present, updates
     * alreadyTrialStatus and its cached string. Only status "valid" replaces subscriptionStatus,
     * caches it and reports "ok". Other statuses report "false". A success with null data calls no
     * callback. Example: {status: "valid", data: {already_trial: false}} sets the flag to false
     * and reports "ok".
     */
    public void currentSubscriptionStatus(Callback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("retObj", "true");

        log("currentSubscriptionStatus: " + data.toString());

        FirebaseFunctions.getInstance().getHttpsCallable("currentSubscriptionStatus")
                .call(data).addOnSuccessListener(
                httpsCallableResult -> {
                    if (httpsCallableResult.getData() != null) {
                        HashMap<String, Object> result = (HashMap<String, Object>) httpsCallableResult.getData();
                        if (((HashMap<String, Object>) result.get("data")).get("already_trial") != null) {
                            UserManager.getInstance().alreadyTrialStatus = (boolean) ((HashMap<String, Object>) result.get("data")).get("already_trial");
                            Cache.getInstance().save("offline_alreadyTrialStatus", String.valueOf(alreadyTrialStatus));
                        }

                        if (result.get("status").equals("valid")) {
                            UserManager.getInstance().subscriptionStatus = (HashMap<String, Object>) result.get("data");
                            Cache.getInstance().save("offline_subscriptionStatus", subscriptionStatus);
                            log("currentSubscriptionStatus: " + subscriptionStatus.toString());
                            callback.done("ok");
                        } else {
                            callback.done("false");
                        }
                    }
                }
        ).addOnFailureListener(e -> {
            if (Cache.getInstance().get("offline_alreadyTrialStatus") != null) {
                UserManager.getInstance().alreadyTrialStatus = Boolean.parseBoolean(Cache.getInstance().get("offline_alreadyTrialStatus"));
            }

            if (Cache.getInstance().getMap("offline_subscriptionStatus") != null) {
                UserManager.getInstance().subscriptionStatus = (HashMap<String, Object>) Cache.getInstance().getMap("offline_subscriptionStatus");
            }

            FirebaseCrashlytics.getInstance().recordException(e);
            callback.done("false");

        }).addOnCanceledListener(() -> callback.done("false"));
    }

    /**
     * Passes the result map, or null on null data, on a non-map result (the cast failure is
     * caught), on failure or on cancellation.
     */
    public void promotionGetCode(String value, final CallMap call) {
        Map<String, Object> data = new HashMap<>();
        data.put("code", value);
        FirebaseFunctions.getInstance().getHttpsCallable("promotionGetCode")
                .call(data).addOnSuccessListener(
                new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        if (httpsCallableResult.getData() != null) {
                            try {
                                Map<String, Object> result = (Map<String, Object>) httpsCallableResult.getData();
                                call.done(result);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                call.done(null);
                            }
                        } else {
                            call.done(null);
                        }
                    }
                }
        ).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                call.done(null);
            }
        }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                call.done(null);
            }
        });
    }

    /**
     * Passes the result's string form, or "error" on null data, failure or cancellation.
     */
    public void promotionUseCode(String value, final Callback call) {
        Map<String, Object> data = new HashMap<>();
        data.put("code", value);

        FirebaseFunctions.getInstance().getHttpsCallable("promotionUseCode")
                .call(data).addOnSuccessListener(
                new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        if (httpsCallableResult.getData() != null) {
                            call.done(httpsCallableResult.getData().toString());
                        } else {
                            call.done("error");
                        }
                    }
                }
        ).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                call.done("error");
            }
        }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                call.done("error");
            }
        });
    }

    /**
     * Works only for accounts with an email. Missing user, email or password is reported with a
     * fixed error text before any network call.
     */
    public void reAuth(String pass, final Callback callback) {
        if (currentUser == null) {
            callback.done("Error 651");
            return;
        }
        if (currentUser.getEmail() == null || currentUser.getEmail().equals("") || pass == null || pass.equals("")) {
            callback.done("Error 655 - email or pass is empty");
            return;
        }
        AuthCredential credential = EmailAuthProvider.getCredential(currentUser.getEmail(), pass);
        currentUser.reauthenticate(credential)
                .addOnSuccessListener(aVoid -> callback.done("success"))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        callback.done(e.getLocalizedMessage());
                    }
                });
    }

    /**
     * The listener stays attached, so the callback fires on the first read and again whenever
     * App/Price/<productId> changes. Database errors reach no callback.
     */
    public void getProduct(String productId, final CallbackSnapshot callback) {
        mDatabase.child("App/Price").child(productId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                callback.done(dataSnapshot);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Sets the Analytics user id and user properties for identity, language, email (for
     * non-anonymous users only), anonymity, goal and subscriber. The userProperties map is only
     * logged. When the record has no goal and the flag is not yet set, it also requests the goals
     * screen by setting shouldOpenGoalsFragment and clearing My.goalsWasShown.
     */
    public void setUserPropertiesForAnalytics(Context context) {
        Map<String, Object> userProperties = new HashMap<>();
        FirebaseAnalytics.getInstance(context).setUserId(UserManager.getInstance().getUid());
        userProperties.put("Identity", UserManager.getInstance().getUid());
        FirebaseAnalytics.getInstance(context).setUserProperty("Identity", UserManager.getInstance().getUid());

        userProperties.put("LanguageApp", new LocaleManager().getLanguage().toUpperCase());
        FirebaseAnalytics.getInstance(context).setUserProperty("LanguageApp", new LocaleManager().getLanguage());

        if (!UserManager.getInstance().isAnonymously()) {
            userProperties.put("Email", UserManager.getInstance().get("email"));
            FirebaseAnalytics.getInstance(context).setUserProperty("Email", String.valueOf(UserManager.getInstance().get("email")));
        }

        FirebaseAnalytics.getInstance(context).setUserProperty("Anonymous", UserManager.getInstance().isAnonymously() ? "true" : "false");
        userProperties.put("Anonymous", UserManager.getInstance().isAnonymously());

        if (Cache.getInstance().get("country") != null) {
            userProperties.put("Country", Cache.getInstance().get("country"));
        }

        if (UserManager.getInstance().getLong("usage") != null) {
            userProperties.put("Usage", UserManager.getInstance().getLong("usage"));
        }

        if (UserManager.getInstance().getString("goal") != null) {
            userProperties.put("Goal", UserManager.getInstance().getString("goal"));
            FirebaseAnalytics.getInstance(context).setUserProperty("Goal", UserManager.getInstance().getString("goal"));
        } else if (!shouldOpenGoalsFragment) {
            shouldOpenGoalsFragment = true;
            My.goalsWasShown = false;
        }

        if (UserManager.getInstance().getLong("streak") != null) {
            userProperties.put("Streak", UserManager.getInstance().getLong("streak"));
        }

        userProperties.put("Subscriber", My.isSubscriber);
        FirebaseAnalytics.getInstance(context).setUserProperty("Subscriber", My.isSubscriber ? "true" : "false");

        userProperties.put("MSG-push", true);

        log("profileUpdate: " + userProperties);
    }

    /**
     * Reattaches the realtime listener to Users/<uid>. Online, "DONE" is reported after the first
     * snapshot's write completes. Offline, "DONE" is reported at once. activity must be set,
     * because it is used for the network check.
     */
    public void load(final Callback callback) {

        detachRealtimeListener();

        if (currentUser == null) {
            log("LOAD USER: current User NULL");
            callback.done("error 876");
            return;
        }

        log("LOAD USER: uid " + currentUser.getUid());

        // Computed once per load. When offline, the listener's write completions do not report
        // "DONE" a second time.
        final boolean doneOffline = !isNetworkAvailable(activity);

        realtimeListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                log("user data change shouldUpdateUI: " + shouldUpdateUI);

                // Every snapshot refreshes the cache, whether or not the one-time handling below
                // runs.
                userSnapshot = dataSnapshot;

                if (shouldUpdateUI) {
                    // The first snapshot of an existing record only stores the current app
                    // language. Later snapshots skip this branch because shouldUpdateUI is then
                    // false.
                    if (dataSnapshot.exists()) {
                        log("user data change: dataSnapshot.exists()");
                        shouldUpdateUI = false;
                        mDatabase.child("Users").child(currentUser.getUid()).child("language").setValue(new LocaleManager().getLanguage()).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (!doneOffline) callback.done("DONE");
                            }
                        });
                    } else {
                        // With no record yet, the whole node is created with a creation time and
                        // the language.
                        log("user data change: !dataSnapshot.exists()");
                        Map<String, Object> menu = new HashMap<>();
                        menu.put("dt", UserManager.getInstance().now());
                        menu.put("language", new LocaleManager().getLanguage());
                        mDatabase.child("Users").child(currentUser.getUid()).setValue(menu).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (!doneOffline) callback.done("DONE");
                            }
                        });

                        shouldUpdateUI = false;
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Database errors reach the caller with the database message, possibly after
                // "DONE" has already been reported.
                callback.done("error 878 " + databaseError.getMessage());
            }
        };

        // Reported before the listener attaches. The listener still attaches and fills
        // userSnapshot once data arrives.
        if (doneOffline) {
            Log.i(TAG, "load !isNetworkAvailable DONE");
            callback.done("DONE");
        }

        realtimeRef = mDatabase.child("Users").child(currentUser.getUid());
        realtimeRef.addValueEventListener(realtimeListener);
    }

    /**
     * Clearing realtimeRef makes a second call a no-op. Both load and signOut call this.
     */
    private void detachRealtimeListener() {
        if (realtimeRef != null && realtimeListener != null) {
            realtimeRef.removeEventListener(realtimeListener);
        }
        realtimeRef = null;
    }

    /**
     * Runs every registered callback in HashMap order. A callback must not add or remove tags
     * during this loop, since changing a HashMap while iterating it throws
     * ConcurrentModificationException.
     */
    public void callListenersUpdateUser() {
        for (Map.Entry<String, OnUserUpdate> _listener : listenerUpdateUser.entrySet()) {
            OnUserUpdate value = _listener.getValue();
            if (value != null) {
                value.done();
            }
        }
    }

    /**
     * Writes a streak of 0 when the last active day is neither today nor yesterday. Example: a
     * streak of 5 last updated two days ago becomes 0. The cached snapshot changes only when the
     * listener delivers the write.
     */
    public void checkStreak() {
        log("checkStreak");
        String updateAt = UserManager.getInstance().getString("update_at");
        Long streak = UserManager.getInstance().getLong("streak");
        if ((updateAt != null) && (streak != 0)) {
            if (!updateAt.equals(today()) && !updateAt.equals(yesterday())) {
                mDatabase.child("Users").child(currentUser.getUid()).child("streak").setValue(0);
            }
        }
    }


    /**
     * Uses the device clock, time zone and locale. Date.setDate normalizes out-of-range days, so
     * the 1st minus one day becomes the last day of the previous month.
     */
    private String formatDate(String format, int addDay) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        if (addDay != 0) {
            date.setDate(date.getDate() + addDay);
        }
        return dateFormat.format(date);
    }

    /**
     * Format used for the record's creation time and each activity's dt.
     */
    private String now() {
        return formatDate("yyyy-MM-dd HH:mm:ss", 0);
    }

    private String todayTime() {
        return formatDate("yyyy-MM-dd'T'HH:mm:ss.SSSZ", 0);
    }

    /**
     * update_at is written in this same yyyy-MM-dd form, so the streak logic can compare dates as
     * plain strings.
     */
    private String today() {
        return formatDate("yyyy-MM-dd", 0);
    }

    private String yesterday() {
        return formatDate("yyyy-MM-dd", -1);
    }

    private void log(String text) {
        Log.i(TAG, text);
    }

    /**
     * Helpers for the user record's favorites list. They read the cached snapshot and write the
     * whole list back, so changes appear in later reads only after the listener delivers them.
     */
    public static class Favorites {
        public static boolean exists(String value) {
            if (UserManager.getInstance().userSnapshot == null)
                return false;

            // The stored value must be a list of strings.
            ArrayList<String> favorites = (ArrayList<String>) UserManager.getInstance().userSnapshot.child("favorites").getValue();
            if (favorites == null)
                return false;
            return favorites.contains(value);
        }

        public static void add(String value) {
            if (UserManager.getInstance().userSnapshot == null)
                return;

            UserManager.getInstance().log("add " + value);
            ArrayList<String> favorites = (ArrayList<String>) UserManager.getInstance().userSnapshot.child("favorites").getValue();
            if (favorites == null)
                favorites = new ArrayList<>();
            // Skips values already present, so the list holds no duplicates added here.
            if (!favorites.contains(value)) {
                favorites.add(value);
                UserManager.getInstance().log("save fav " + favorites);
                UserManager.getInstance().mDatabase.child("Users").child(UserManager.getInstance().currentUser.getUid()).child("favorites").setValue(favorites);
            }
        }

        public static void remove(String value) {
            if (UserManager.getInstance().userSnapshot == null)
                return;

            UserManager.getInstance().log("remove " + value);
            ArrayList<String> favorites = (ArrayList<String>) UserManager.getInstance().userSnapshot.child("favorites").getValue();
            if (favorites == null)
                return;
            // Removes the first match, and the list is written back even when value was not in it.
            favorites.remove(value);
            UserManager.getInstance().log("save fav " + favorites);
            UserManager.getInstance().mDatabase.child("Users").child(UserManager.getInstance().currentUser.getUid()).child("favorites").setValue(favorites);
        }

        /**
         * True when there is no snapshot, no list, or an empty list.
         */
        public static boolean isEmpty() {
            if (UserManager.getInstance().userSnapshot == null)
                return true;

            ArrayList<String> favorites = (ArrayList<String>) UserManager.getInstance().userSnapshot.child("favorites").getValue();
            if (favorites == null)
                return true;

            if (favorites.size() > 0) {
                return false;
            } else {
                return true;
            }
        }
    }
}

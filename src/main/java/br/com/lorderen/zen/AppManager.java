package br.com.lorderen.zen;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

/**
 * Process-wide singleton that collects readiness flags. onAppReady fires once "user_logged" (the
 * user is loaded) and "deeplink" (the start link, if any, is handled) have both been set.
 */
public class AppManager {

    String TAG = "AppManager";

    private HashMap<String, String> prepared = new HashMap<>();
    Callback listener;

    private static volatile AppManager appManagerInstance = new AppManager();

    public boolean appIsPrepared() {
        Log.i(TAG, "appIsPrepared " + prepared);
        return (prepared.containsKey("user_logged") && prepared.containsKey("deeplink"));
    }

    interface Callback {
        void onAppReady();
    }

    public static AppManager getInstance() {
        return appManagerInstance;
    }

    public void setOnAppReadyListener(Callback listener) {
        this.listener = listener;
    }

    public void setPrepared(String value) {
        Log.i(TAG, "setPrepared " + value);
        prepared.put(value, "1");
        // The listener must be set before the last flag arrives. After that, every further
        // setPrepared call fires onAppReady again, including repeated keys.
        if (appIsPrepared()) listener.onAppReady();
    }

    public void removeKey(String value) {
        Log.i(TAG, "removeKey " + value);
        prepared.remove(value);
    }

    /**
     * Called by each screen's onResume. A given listener replaces the app-ready listener and hears
     * at once if the app is already prepared; with null the current listener stays.
     */
    public void onResume(Activity activity, Callback listener) {
        if (listener != null) {
            this.listener = listener;
            if (appIsPrepared()) listener.onAppReady();
        }
    }
}

package br.com.lorderen.zen;

import android.util.Log;

import java.util.HashMap;

/**
 * Process-wide singleton that collects readiness flags. onAppReady fires once "signature",
 * "user_looged" and "today" have all been set.
 */
public class AppManager {

    String TAG = "AppManager";

    private HashMap<String, String> prepared = new HashMap<>();
    Callback listener;

    private static volatile AppManager appManagerInstance = new AppManager();

    private boolean appIsPrepared() {
        Log.i(TAG, "appIsPrepared " + prepared);
        boolean appIsPrepared = (prepared.containsKey("signature") && prepared.containsKey("user_looged") && prepared.containsKey("today"));
        return appIsPrepared;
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

}

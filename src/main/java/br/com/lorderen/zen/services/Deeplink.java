/*
 * Holds one pending deep link in a single shared instance: the URI, its query parameters as a map,
 * and any push payload, filled by the save overloads and read back through the getters, param and
 * pushParam. An activity registers itself and a Callback with setOnDeepLinkClickListener;
 * save(Context, Intent) and onResume fire done() once a URI is stored, and isNew tells a reader
 * whether anything arrived since it last asked. The nested FCM service only logs incoming data,
 * while the OneSignal handler routes tapped notifications to MainActivity, to the registered
 * callback, or to a browser.
 */
package br.com.lorderen.zen.services;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.MainActivity;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.utils.Nav;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class Deeplink {

    /**
     * Created eagerly; every caller of getInstance shares the same uri, map and flags.
     */
    private static final Deeplink instance = new Deeplink();
    private static String TAG = "Deeplink";
    public boolean exists = false;
    /**
     * Last activity registered through setOnDeepLinkClickListener; the notification handler checks
     * its class name to decide where a tapped link goes.
     */
    public Activity activity = null;
    /**
     * Additional data of the last notification opened without a launch URL, read through pushParam
     * and cleared by release.
     */
    JSONObject pushData = null;
    private Uri uri = null;
    private Map map = null;
    private Callback callback = null;
    /**
     * Set by each save overload and cleared by the first isNew() call afterwards.
     */
    private boolean isNew = false;

    public static Deeplink getInstance() {
        return instance;
    }

    public void setOnDeepLinkClickListener(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        // Replays done() for a link stored earlier, so a screen resuming after the link arrived is
        // still notified; this repeats on every resume until release clears uri.
        if (uri != null && callback != null) callback.done();
    }

    public void save(Context context, Intent intent) {
        if (intent == null) {
            Log.i(TAG, "not started");
            return;
        }
        isNew = true;

        Log.i(TAG, "init");
        Uri uri = intent.getData();
        // Intents without data, or with opaque URIs such as mailto:a, are reported through empty()
        // instead of being parsed.
        if (uri == null || !uri.isHierarchical()) {
            callback.empty();
            return;
        }

        save(intent.getDataString());
        if (callback != null) callback.done();
        // Reported to AppManager under "deeplink" only after the link is stored and done() has
        // run.
        AppManager.getInstance().setPrepared("deeplink");
    }

    /**
     * Parses a full URL string and rebuilds map from its query; unlike save(Context, Intent), it
     * does not call the callback.
     */
    public void save(String data) {
        if (data == null) return;
        Log.i(TAG, "save data: " + data);
        isNew = true;
        uri = Uri.parse(data);
        exists = true;
        map = new HashMap<>();
        String query = uri.getQuery();
        if (query != null) {
            // Pairs are split on "&" and each pair at its first "=", then both halves are
            // URL-decoded: "a=1&b&c=x%20y=z" yields a -> "1" and c -> "x y=z", and b is skipped
            // for having no "=".
            String[] attrs = query.split("&");
            for (String a : attrs) {
                int ind = a.indexOf("=");
                if (ind == -1) continue;
                try {
                    // A repeated key keeps the value of its last occurrence; UTF-8 is always
                    // supported by Java, so the catch only logs.
                    map.put(URLDecoder.decode(a.substring(0, ind), "UTF-8"), URLDecoder.decode(a.substring(ind + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        String pathUri = uri.getPath();
    }

    /**
     * Stores the URL and a ready-made parameter map as given, without parsing the URL's query.
     */
    public void save(String data, Map<String, Object> map) {
        isNew = true;
        exists = true;
        uri = Uri.parse(data);
        this.map = map;
    }

    /**
     * The URI is replaced only when an "af_dp" entry is present; otherwise the previous uri stays,
     * and exists is left unchanged.
     */
    public void save(Map<String, String> map) {
        isNew = true;
        if (map.get("af_dp") != null) {
            uri = Uri.parse("" + map.get("af_dp"));
        }
        this.map = map;
    }

    /**
     * Each URI accessor returns null while no URI is stored.
     */
    public String getHost() {
        if (uri != null) {
            return uri.getHost();
        } else {
            return null;
        }
    }

    public String getPath() {
        if (uri != null) {
            return uri.getPath();
        } else {
            return null;
        }
    }

    public List<String> getPathSegments() {
        if (uri != null) {
            return uri.getPathSegments();
        } else {
            return null;
        }
    }

    public String getUriContent() {
        if (uri != null) {
            // Uri.getQueryParameter returns the decoded value, so "?content=a%20b" gives "a b".
            return uri.getQueryParameter("content");
        } else {
            return null;
        }
    }

    public String getUri() {
        if (uri != null) {
            return uri.toString();
        } else {
            return null;
        }
    }

    public Uri getRawUri() {
        return uri;
    }

    public String param(String key) {
        // Concatenation turns a missing key into the four-letter text "null", and with no map the
        // same text is returned, never a null reference.
        return (map != null) ? ("" + map.get(key)) : "null";
    }

    public String pushParam(String key) {
        // Gives "" when no push data is stored or the key is absent.
        return (pushData != null) ? pushData.optString(key, "") : "";
    }

    /**
     * Clears the stored link and push data but leaves isNew, activity and callback untouched.
     */
    public void release() {
        uri = null;
        map = null;
        pushData = null;
        exists = false;
    }

    public boolean isNew() {
        // Read-and-clear: the first call after a save returns true, later calls false until the
        // next save.
        boolean temp = this.isNew;
        this.isNew = false;
        return temp;
    }

    public void createNotificationChannel(Context context) {
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        CharSequence name = context.getString(R.string.channel_name);
        String description = context.getString(R.string.channel_description);
        // Creating a channel with an id that already exists updates its name and description
        // instead of adding a second channel.
        NotificationChannel notificationChannel = new NotificationChannel("notification_default", name, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(description);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * done() signals that a link is available; empty() that an intent carried no usable URI.
     */
    public interface Callback {
        public void done();

        public void empty();
    }

    public static class MyFcmMessageListenerService extends FirebaseMessagingService {
        String TAG = "FirebaseMessagingService";

        @Override
        public void onMessageReceived(RemoteMessage message) {
            Log.i(TAG, "onMessageReceived");
            try {
                Log.i(TAG, "onMessageReceived: " + message.getData().toString());

                Bundle extras = new Bundle();
                // Each data entry is copied into a Bundle as a string; any failure while reading
                // the message is logged and not rethrown.
                for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
            } catch (Throwable t) {
                Log.d(TAG, "Error parsing FCM message", t);
            }
        }

        @Override
        public void onNewToken(String token) {
            super.onNewToken(token);
            Log.i(TAG, "onNewToken " + token);
        }
    }

    public static class NotificationOpenedHandler implements INotificationClickListener {
        private String TAG = "NotificationOpenedHandler";
        Context context;

        public NotificationOpenedHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(INotificationClickEvent result) {
            JSONObject data = result.getNotification().getAdditionalData();
            String launchUrl = result.getNotification().getLaunchURL();

            Log.i(TAG, "notificationOpened, data: " + data);
            try {
                // When data is null the first log still prints it, and the toString call throws
                // here, which is caught, logged and sent to Crashlytics.
                Log.i(TAG, "notificationOpened, data: " + data.toString());
            } catch (Exception e) {
                Log.i(TAG, "notificationOpened, data error: " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            boolean isMainActivity = false;
            boolean openBrowser = false;
            Activity thatActivity = Deeplink.getInstance().activity;
            if (thatActivity != null) {
                // True only when the registered activity's canonical class name contains
                // "MainActivity"; with no registered activity it stays false.
                isMainActivity = Objects.requireNonNull(thatActivity.getClass().getCanonicalName()).contains("MainActivity");
            }

            Uri launchUri;
            // With a launch URL, a running MainActivity sends a host containing the checked domain
            // to verifyReceivedLink and an action=score query to goToInviteFriendsActivity; every
            // other case, including a stopped MainActivity, sets openBrowser.
            if (launchUrl != null) {
                launchUri = Uri.parse(launchUrl);
                if (isMainActivity) {
                    Log.i(TAG, "launchUrl != null, context is MainActivity: launchUrl: " + launchUri);
                    try {
                        MainActivity mainActivity = (MainActivity) thatActivity;
                        if (!mainActivity.isMainActivityStopped) {
                            if (Objects.requireNonNull(launchUri.getHost()).contains("meditation-app.example")) {
                                mainActivity.verifyReceivedLink(launchUri);
                            } else if (Objects.equals(launchUri.getQueryParameter("action"), "score")) {
                                mainActivity.goToInviteFriendsActivity(launchUri);
                            } else openBrowser = true;
                        } else openBrowser = true;
                    } catch (Exception e) {
                        // Any exception here, such as a null host failing requireNonNull, also
                        // falls back to the browser.
                        Log.i(TAG, "Could not retrieve MainActivity");
                        openBrowser = true;
                    }
                } else if (thatActivity != null) {
                    boolean isInviteFriendsWinActivity = false;
                    try {
                        isInviteFriendsWinActivity = Objects.requireNonNull(thatActivity.getClass().getCanonicalName()).contains("InviteFriendsWinActivity");
                    } catch (Exception e) {
                        Log.i(TAG, "Could not getCanonicalName of thisActivity");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // On the invite screen a link such as "?action=score" becomes the current uri
                    // and the registered callback's done() runs directly, so that screen can read
                    // it.
                    if (isInviteFriendsWinActivity && Objects.equals(launchUri.getQueryParameter("action"), "score")) {
                        Deeplink.getInstance().uri = launchUri;
                        Deeplink.getInstance().callback.done();
                    } else openBrowser = true;
                } else openBrowser = true;

                if (openBrowser) {
                    Log.i(TAG, "openBrowser");
                    Nav.openBrowser(context, launchUrl);
                }
            } else {
                // Without a launch URL the notification's additional data is kept for pushParam,
                // and MainActivity starts in a fresh task; setFlags first replaces any flags, then
                // addFlags adds CLEAR_TASK and NEW_TASK, so the app's earlier activities are
                // finished.
                Deeplink.getInstance().pushData = data;

                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}

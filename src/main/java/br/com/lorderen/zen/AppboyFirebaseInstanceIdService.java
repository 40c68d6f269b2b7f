package br.com.lorderen.zen;

import android.util.Log;

import com.appboy.Appboy;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Registers the refreshed Firebase token with Appboy for push messages.
 */
public class AppboyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Failures while fetching or registering are logged, so a failed
        // refresh registers nothing but leaves a trace.
        try {
            String regId = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
            Appboy.getInstance(getApplicationContext()).registerAppboyPushMessages(regId);
        } catch (Exception e) {
            Log.e("AppboyFcmToken", "Failed to fetch or register the push token", e);
        }
    }
}

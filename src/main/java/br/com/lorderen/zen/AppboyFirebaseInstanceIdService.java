package br.com.lorderen.zen;

import com.appboy.Appboy;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Registers the refreshed Firebase token with Appboy for push messages.
 */
public class AppboyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Failures while fetching or registering are swallowed without logging, so a failed
        // refresh registers nothing and reports nothing.
        try {
            String regId = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
            Appboy.getInstance(getApplicationContext()).registerAppboyPushMessages(regId);
        } catch (Exception e) { }
    }
}

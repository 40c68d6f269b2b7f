/*
 * Fetches the Firebase instance token for a fixed sender id and scope, then registers it with
 * Appboy for push messages, without throwing failures of either step to the caller.
 */
package br.com.lorderen.zen;

import android.content.Context;
import android.util.Log;

import com.appboy.Appboy;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class Push {

    private static String TAG = "Push";
    private static String push_notification_url = "http://push.example/";

    public static void registerId(Context context, int app_id) {

        String token = null;
        try {
            token = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed fetch leaves the token null, so Appboy registration is skipped.
        if(token == null) return;

        // Registration errors are logged under the class tag rather than thrown.
        try {
            Appboy.getInstance(context).registerAppboyPushMessages(token);
        } catch (Exception e) {
            Log.e(Push.TAG, "Exception while automatically registering Firebase token with Appboy.", e);
        }
    }

}

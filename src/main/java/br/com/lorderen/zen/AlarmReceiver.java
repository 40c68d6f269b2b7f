/*
 * Posts a notification with a random reflection or meditation each time this receiver gets a
 * broadcast. onReceive picks the Firebase node from the current hour and the app language, and
 * reads that node's last children once. It then picks one child at random and passes its text and
 * title to showNotification, together with a downloaded cover bitmap for meditations. Each outcome
 * of the read calls Utils.setAlarm: an empty result, a cancelled read, a posted reflection, or a
 * meditation posted once its cover callback runs.
 */
package br.com.lorderen.zen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    static String TAG = "AlarmReceiver";
    /**
     * Set again on every onReceive to the node chosen for that broadcast; the query is built from
     * it.
     */
    DatabaseReference ref;

    /**
     * Builds and posts the notification. A non-null bitmap gets the big-picture layout; otherwise
     * the full text is shown expanded. A non-null openMeditation is put on the current Parse
     * installation and pinned locally in the background before the notification is built.
     */
    public static void showNotification(Context context, String text, String title, Bitmap bitmap, String openMeditation ) {

        Log.i(TAG, "showNotification");

        Intent intent = new Intent(context, MainActivity.class);
        // Remember which meditation the app should open when launched from the notification
        if( openMeditation != null) {
            ParseInstallation.getCurrentInstallation().put("openMeditation", openMeditation);
            ParseInstallation.getCurrentInstallation().pinInBackground();
            Log.i(TAG, "put " + openMeditation );
        }
        // With a fixed request code, flags 0 and an intent without extras, repeated calls resolve
        // to the same PendingIntent that opens MainActivity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 192837, intent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Resources res = context.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification from the shade once it is tapped.
        builder.setContentIntent(pIntent)
                .setSmallIcon(R.drawable.app_icon_small)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_icon))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setOngoing(false)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{500})
                .setContentTitle(title)
                .setContentText(text);

        if( bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap));
        }else{
            builder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(text));
        }

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification = builder.build();

        // Fixed id: each new post replaces the notification this method posted earlier rather than
        // adding another.
        int id = 192837;
        notificationManager.notify(id, notification);

    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        Log.i(TAG, "onReceive");

        // Makes sure the default Firebase app exists before getInstance(), since a broadcast can
        // arrive with no activity having run.
        FirebaseApp.initializeApp(context);
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

        Resources res = context.getResources();
        // Reflections are the default node for the language from Utils.myLang(); the hour check
        // below may switch it to meditations.
        String endPoint = "Reflections/" + Utils.myLang();
        String title = res.getString(R.string.title_notification);
        final String com = res.getString(R.string.com);
        final String pushType;
        final int limit;

        // At 21h a meditation is suggested, otherwise a reflection
        if (new Date().getHours() == 21) {
            endPoint = "Meditations/" + Utils.myLang();
            // The limit sets how many of the newest children the query returns. The random index
            // is drawn from the children actually returned.
            limit = 30;
            pushType = "meditation";
            title = res.getString(R.string.title_notification_2);
        }else{
            limit = 100;
            pushType = "reflection";
        }

        ref = firebaseDatabase.getReference(endPoint);

        // Without an orderBy call, children are ordered by key, so the candidates are the last 30
        // or 100 keys of the node.
        Query query = ref.limitToLast(limit);
        // Copies for the anonymous listener, which can only capture effectively final locals;
        // title is reassigned above.
        final Context finalContext = context;
        final String finalTitle = title;
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                final ArrayList<ParseData> data = new ArrayList<ParseData>();

                for (DataSnapshot postSnapshot: snapshot.getChildren()) {
                    data.add(new ParseData(postSnapshot));
                }
                if (data.isEmpty()) { Utils.setAlarm(finalContext); return; }
                // Uniform over what was actually returned: with 12 children, nextInt(12) gives 0
                // to 11, so a node smaller than the limit never goes out of bounds.
                final int index = new Random().nextInt(data.size());

                String notificationTitle = finalTitle;
                if(pushType.equals("meditation")){
                    final String notificationDescription = data.get(index).getString("small_description");
                    final String openMeditation = data.get(index).getString("objectId");
                    // The title is the meditation title string, then name, the "com" string and
                    // author, joined by spaces. Html.fromHtml turns name and author into plain
                    // text before they are joined.
                    final String meditationTitle = finalTitle + " " + Html.fromHtml(data.get(index).getString("name")) + " " + com + " " + Html.fromHtml(data.get(index).getString("author"));

                    // The cover URL comes from the nested "cover" object. The notification and
                    // Utils.setAlarm wait for this callback, so they run after onDataChange has
                    // returned.
                    Image.loadImage(data.get(index).getParseData("cover").getString("url"), new Image_Callback(){

                        @Override
                        public void done(String path, View view, Bitmap bitmap) {
                            super.done(path, view, bitmap);

                            // If the load gives no bitmap, showNotification falls back to the
                            // big-text style.
                            showNotification(finalContext, notificationDescription, meditationTitle, bitmap, openMeditation);
                            Utils.setAlarm(finalContext);
                        }
                    });
                }else{
                    String notificationDescription = data.get(index).getString("phrase");
                    // Passing a null meditation id leaves any openMeditation stored earlier
                    // unchanged.
                    showNotification(finalContext, notificationDescription, notificationTitle, null, null);
                    // Re-arms after posting; an empty or cancelled load re-arms as well.
                    Utils.setAlarm(finalContext);
                }

            }

            // Called when the read fails or is denied; the error is only logged before the re-arm.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "onCancelled " + databaseError.getMessage());
                Utils.setAlarm(finalContext);
            }
        };
        // Single read: the listener detaches after one result, so later changes to the node post
        // nothing more.
        query.addListenerForSingleValueEvent(listener);

    }

}

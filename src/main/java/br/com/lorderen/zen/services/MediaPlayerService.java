/*
 * Runs one MediaPlayer at a time. initMediaPlayer releases any previous player, builds a new one
 * from My.currentMediaInfo and prepares it asynchronously, and onPrepared then starts playback.
 * The prepared flag gates every control method, so play, pause, seek and skip calls do nothing
 * before preparation finishes or after an error or release. While playing, the progress runnable
 * reposts itself on the main-thread handler every second until playback stops. Looping and the
 * callback are static, so all instances share them.
 */
package br.com.lorderen.zen.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.models.My;

/**
 * Plays the audio of My.currentMediaInfo ("audio": a URL or file path; "name" and "description"
 * fill the notification) in a foreground service. Screens bind to it (LocalBinder) to control
 * playback, or send the actions "action_play" / "action_stop". It reports on the broadcast
 * BROADCAST_ACTION with int extras: "duration" when prepared, "position" every second while
 * playing, "play" / "pause" on those changes, "complete" at the end and "error" (100) when the
 * audio cannot be played; and to the static Callback, if one is set.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String BROADCAST_ACTION = "br.com.lorderen.zen.AUDIORECEIVER";
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_STOP = "action_stop";
    private static final String TAG = "MediaPlayerService";
    private static final String CHANNEL_ID = "zen_player";
    private static final int NOTIFICATION_ID = 101;
    /**
     * Skip distance for rewind and forward, in milliseconds (15 s).
     */
    private static final int SKIP_MS = 15000;

    private static boolean looping = false;
    private static Callback callback;

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared and cleared by onError and release. It guards MediaPlayer calls that
     * are invalid before preparation.
     */
    private boolean prepared = false;

    public interface Callback {
        void onRunning(int currentTime, int totalTime);

        void onPlay();

        void onStop();

        void onPlaying();

        void onPause();

        void onComplete();
    }

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    public static void setLooping(boolean isLooping) {
        looping = isLooping;
    }

    public static void setCallback(Callback playerCallback) {
        callback = playerCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Starts in the foreground and plays the current audio, or stops for "action_stop". */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        // The stop action releases the player and tells the callback before the notification is
        // removed and the service ends itself.
        if (ACTION_STOP.equals(action)) {
            stop();
            removeNotification();
            stopSelf();
            return START_NOT_STICKY;
        }
        // startForeground runs on every non-stop command and refreshes the notification from the
        // current media info. A new player is built only when none exists or the action is
        // "action_play", so a plain start command keeps the current playback.
        startForeground(NOTIFICATION_ID, buildNotification());
        if (mediaPlayer == null || ACTION_PLAY.equals(action)) {
            initMediaPlayer();
        }
        return START_NOT_STICKY;
    }

    private void initMediaPlayer() {
        // Releasing first drops the previous player and its progress ticks before the new audio is
        // set.
        release();
        Object audio = My.currentMediaInfo.get("audio");
        if (audio == null) {
            // With no audio entry, the error broadcast goes out and mediaPlayer stays null, so
            // every control call returns early.
            sendInt("error", 100);
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        try {
            mediaPlayer.setDataSource(audio.toString());
            // prepareAsync returns at once, and onPrepared or onError follows later. Exceptions
            // from setDataSource land in the catch and send the same error broadcast as a missing
            // audio entry.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.i(TAG, "Could not play " + audio + ": " + e);
            sendInt("error", 100);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The duration is broadcast before play, so receivers know the length before the first
        // position tick.
        sendInt("duration", mp.getDuration());
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ticks stop here. When looping is set, MediaPlayer restarts the audio instead of calling
        // this.
        handler.removeCallbacks(progress);
        sendInt("complete", 1);
        if (callback != null) callback.onComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onError what=" + what + " extra=" + extra);
        prepared = false;
        handler.removeCallbacks(progress);
        sendInt("error", 100);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public void play() {
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.start();
        sendInt("play", 1);
        if (callback != null) {
            callback.onPlay();
            callback.onPlaying();
        }
        // Removing the callback before posting keeps a single progress chain when play is called
        // while already playing.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void pause() {
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.pause();
        handler.removeCallbacks(progress);
        sendInt("pause", 1);
        if (callback != null) callback.onPause();
    }

    public void rewind() {
        if (mediaPlayer == null || !prepared) return;
        // Clamped at 0: at 10 000 ms, rewind seeks to 0 rather than -5 000.
        seek(Math.max(0, mediaPlayer.getCurrentPosition() - SKIP_MS));
    }

    public void forward() {
        if (mediaPlayer == null || !prepared) return;
        // Clamped at the duration: at 170 000 of 180 000 ms, forward seeks to 180 000 rather than
        // 185 000.
        seek(Math.min(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition() + SKIP_MS));
    }

    /** position in milliseconds */
    public void seek(int position) {
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.seekTo(position);
        // The requested position is broadcast at once, not the position the player settles on.
        sendInt("position", position);
    }

    /** Plays the audio now in My.currentMediaInfo (the screen has moved to the next track). */
    public void nextTrack() {
        // The notification is rebuilt first so its title and text match the new entry.
        // initMediaPlayer then replaces the old player.
        getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, buildNotification());
        initMediaPlayer();
    }

    public void removeNotification() {
        stopForeground(true);
        getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private void stop() {
        // onStop fires only when a player existed, so stopping an idle service sends nothing to
        // the callback.
        if (mediaPlayer != null && callback != null) callback.onStop();
        release();
    }

    private void release() {
        handler.removeCallbacks(progress);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The chain ends as soon as playback is not running, so a pause or stop made outside
            // these methods also ends the ticks.
            if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) return;
            sendInt("position", mediaPlayer.getCurrentPosition());
            if (callback != null) callback.onRunning(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            handler.postDelayed(this, 1000);
        }
    };

    private void sendInt(String key, int value) {
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(key, value);
        sendBroadcast(intent);
    }

    private Notification buildNotification() {
        // Notification channels exist from Android 8. Creating one that already exists only
        // updates it, so this can run on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Object name = My.currentMediaInfo.get("name");
        Object description = My.currentMediaInfo.get("description");
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon_small)
                .setContentTitle(name != null ? name.toString() : getString(R.string.app_name))
                .setContentText(description != null ? description.toString() : null)
                .setOngoing(true)
                .build();
    }
}

/*
 * Streams audio from a URL through one MediaPlayer held by a single shared instance, and reports
 * state changes to one registered Callback. play builds a new player, prepares and starts it; once
 * prepared it marks the player ready and starts a Timer that reports position and duration each
 * second. pause and resume touch the player only after it is marked ready, but notify the callback
 * either way. release clears both flags, stops the timer and frees the player, and setContext
 * calls it so that a new context starts from a stopped state.
 */
package br.com.lorderen.zen;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {

    interface Callback{
        void onPause();
        void onPlay();
        void onComplete();
        void onRunning(int currentTime, int duration);
    }

    /**
     * Created when the class loads and only returned by getInstance, so every caller shares the
     * same player, flags and callback.
     */
    private static volatile AudioPlayer APInstance = new AudioPlayer();
    private MediaPlayer player;
    private Context context;
    /**
     * isRead becomes true only in onPrepared; isPlaying is set by resume and onPrepared and
     * cleared only by release, so it stays true across pause.
     */
    private Boolean isPlaying = false, isRead = false;
    private Timer timer;
    private Callback callback;

    private void _l(String m){
        if(m != null) Log.i("AudioPlayer", m);
    }
    private AudioPlayer(){
    }

    public void pause(){
        _l("pause");
        if(player != null && isRead){
            if(player.isPlaying()) player.pause();
        }
        if(callback != null) callback.onPause();
    }
    public void resume(){
        _l("resume");
        if(player != null && isRead){
            player.start();
            isPlaying = true;
        }
        if(callback != null) callback.onPlay();
    }

    public Boolean isPlaying(){
        _l("isPlaying");
        return isPlaying;
    }
    public static AudioPlayer getInstance(){
        return APInstance;
    }
    public void setContext(Context ctx){
        context = ctx;
        release();
    }
    public void setListeners(Callback c){
        callback = c;
    }
    /**
     * prepare is synchronous, so this blocks until the source is ready; a null url returns without
     * any callback, and any setup exception is only logged.
     */
    public void play(final String url){
        _l("play");
        if(url == null) return;

        Uri uri = Uri.parse(url);
        try {

            player = new MediaPlayer();
            player.setWakeMode(context, PowerManager.FULL_WAKE_LOCK);
            player.setDataSource(context, uri);

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    _l("onCompletion");

                    // Cancelling here stops onRunning ticks once the track has ended.
                    if(timer != null) timer.cancel();
                    if (callback != null) callback.onComplete();

                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    _l("onPrepared");

                    if (callback != null) callback.onPlay();

                    isRead = true;
                    isPlaying = true;
                    // reports the playback position once per second
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the timer's own thread, so onRunning arrives off
                            // the UI thread; the isRead check skips ticks after release.
                            if(callback != null && player != null && isRead) callback.onRunning(player.getCurrentPosition(), player.getDuration());
                        }
                    }, 1000, 1000);
                }
            });
            player.prepare();
            player.start();
        }
        catch (Exception e){
            _l("error loading sound");
            _l(e.getLocalizedMessage());
        }
    }
    public void release(){
        _l("release");
        // Clearing isRead first makes pause, resume and the timer task leave the freed player
        // alone.
        isPlaying = isRead = false;
        if(timer != null) timer.cancel();
        if(player != null) player.release();
    }
}

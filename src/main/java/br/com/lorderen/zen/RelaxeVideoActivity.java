/*
 * Plays a relax session: a looping, center-cropped video from the current relax item's "video720"
 * URL, with looping audio run by MediaPlayerService. onCreate stops early if a restart is needed
 * or the item has no video. Otherwise it fills the shared media info, wires the close button and
 * schedules a one-shot task that records the activity after three minutes. The player callback
 * keeps videoDuration in whole minutes, and the timed task reads it when saving. onDestroy cancels
 * the timer, stops the audio service and the video, and logs an end event.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.MediaPlayerService;
import br.com.lorderen.zen.services.UserManager;

import com.facebook.appevents.AppEventsLogger;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RelaxeVideoActivity extends Activity {

    /**
     * Stays null until the 500 ms delayed setup in loadContent runs, so onDestroy checks it before
     * stopping playback.
     */
    TextureVideoView cropTextureView = null;
    /**
     * Set by the timed task before it saves, so the activity is recorded at most once even if the
     * task were run again.
     */
    private boolean isOk = false;
    /**
     * Whole minutes, written by the player callback and read by the timed task; it is still 0 if
     * the callback has not reported by the three-minute mark.
     */
    private int videoDuration = 0;
    private Timer timer;
    /**
     * Lets the delayed video setup skip its work when the activity was destroyed during the 500 ms
     * wait.
     */
    private boolean destroyed = false;
    static String TAG = "RelaxeVideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relaxe_video);

        // Returning here leaves timer null, which is why onDestroy checks it before cancelling.
        if (Utils.verifyRestartApp(this)) return;
        // The delayed setup reads "video720" unconditionally, so an item without it is closed here
        // instead.
        if (My.currentRelax == null || !My.currentRelax.has("video720")) {
            finish();
            return;
        }

        loadContent();
        setEvents();

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isOk) return;
                isOk = true;
                UserManager.getInstance().saveActivity("relax", videoDuration, My.currentRelax.getObjectId(), new UserManager.Callback() {
                    @Override
                    public void done(String result) {
                        Log.i(TAG, "Salvou atividade");
                    }
                });
            }
        };
        // 3 * 60 * 1000 = 180000 ms; closing the screen sooner cancels the timer in onDestroy, so
        // nothing is saved.
        timer.schedule(timerTask, 3 * 60 * 1000);
    }

    void loadContent() {

        // Looping is set before the play action is sent, so the audio repeats for as long as the
        // video does.
        MediaPlayerService.setLooping(true);
        MediaPlayerService.setCallback(new MediaPlayerService.Callback() {
            @Override
            public void onRunning(int curretTime, int totalTime) {
                // Rounding is to the nearest whole minute, so 150000 ms gives 3, and anything
                // under 30000 ms gives 0.
                videoDuration = Math.round(totalTime / 60000f);
            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onComplete() {

            }
        });

        // Text is picked by the language suffix from Utils.lang() and turned from HTML into plain
        // text through Html.fromHtml(...).toString().
        My.currentMediaInfo.put("name", Html.fromHtml(My.currentRelax.getString("name" + Utils.lang())).toString());
        My.currentMediaInfo.put("description", Html.fromHtml(My.currentRelax.getString("category" + Utils.lang())).toString());
        My.currentMediaInfo.put("audio", My.currentRelax.getString("audio"));
        String url = null;
        // If "covers" exists but has no entry for Utils.myLang(), url stays null and the audio
        // starts without waiting for an image.
        if (My.currentMeditation.has("covers") && My.currentMeditation.getParseData("covers").getString(Utils.myLang()) != null)
            url = My.currentMeditation.getParseData("covers").getString(Utils.myLang());
        // Without a cover URL the audio starts at once. With one, it starts once the cover
        // download finishes, with or without a bitmap.
        if (url == null) {
            playSound();
        } else {
            Image.getImage(url, (ImageView) findViewById(R.id.coverImage), new Image_Callback() {
                @Override
                public void done(String url, View view, Bitmap bitmap) {
                    // The cover bitmap is stored only when the download produced one, so "cover"
                    // may keep a value from an earlier session.
                    super.done(url, view, bitmap);
                    if (bitmap != null) My.currentMediaInfo.put("cover", bitmap);
                    playSound();
                }
            });
        }

        // The video view is set up half a second later, and only if the destroyed check passes.
        Utils.delay(500, new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                cropTextureView = (TextureVideoView) findViewById(R.id.cropTextureView);
                cropTextureView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
                Uri path = Uri.parse(My.currentRelax.getString("video720"));
                cropTextureView.setDataSource(RelaxeVideoActivity.this, path);
                cropTextureView.setLooping(true);
                cropTextureView.play();
            }
        });
    }

    /**
     * Sends "action_play" to MediaPlayerService through startService, which creates the service
     * first if it is not running.
     */
    void playSound() {
        Intent serviceActionPlay = new Intent(getApplicationContext(), MediaPlayerService.class);
        serviceActionPlay.setAction("action_play");
        startService(serviceActionPlay);
    }

    /**
     * Also delivered through startService, so it can create the service just to stop it.
     */
    void stopServiceSound() {
        Intent serviceActionNext = new Intent(getApplicationContext(), MediaPlayerService.class);
        serviceActionNext.setAction("action_stop");
        startService(serviceActionNext);
    }

    void setEvents() {
        findViewById(R.id.fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Set first so a pending delayed video setup sees it and does nothing.
        destroyed = true;
        if (timer != null) timer.cancel();
        stopServiceSound();
        if (cropTextureView != null) {
            cropTextureView.stop();
            cropTextureView.destroyDrawingCache();
        }
        // The end event carries the item's name, so it is skipped when there is no current item or
        // no "name".
        if (My.currentRelax != null && My.currentRelax.has("name"))
            Utils.event("Relaxe", "Terminei", My.currentRelax.getString("name"));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        // A cleared current relax item while resuming sends the screen through the restart check
        // again, with standby turned off first.
        if (My.currentRelax == null) {
            Utils.isStandByApp = false;
            Utils.verifyRestartApp(RelaxeVideoActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so inflated views get its custom font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}

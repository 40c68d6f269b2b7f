/*
 * Plays an audio content track, or the day's Momento Zen entry, through a bound
 * MediaPlayerService, and updates its views from the broadcasts that come back. onCreate picks the
 * source: today's Momento Zen entry is checked first, then Content; video tracks go to
 * ContentPlayVideoActivity instead. populate or populateMomentoZen fills the views, puts the audio
 * address into My.currentMediaInfo, starts and binds the service through playAudio, and registers
 * MyBroadCastReceiver. The receiver drives the progress ring, the listened-seconds counter and
 * stored progress, and at track end either moves a "musics" playlist on through release and
 * populate, or shows the finished view through setFinished. onDestroy sends the exit events, saves
 * the position under "state_<track id>", and unbinds and stops the service.
 */
package br.com.lorderen.zen.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.models.Content;
import br.com.lorderen.zen.models.ContentData;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.MediaPlayerService;
import br.com.lorderen.zen.services.MomentoZenManager;
import br.com.lorderen.zen.services.UserActivityModel;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.services.UserProgressManager;
import br.com.lorderen.zen.ui.player.ContentPlayVideoActivity;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.KotlinUtils;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.bumptech.glide.Glide;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.PuffOutAnimation;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.easyandroidanimations.library.ScaleOutAnimation;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ContentPlayActivity extends AppCompatActivity {

    /**
     * Assigned only once play or playMomentoZen starts playback; the receiver sets its max and
     * progress in milliseconds.
     */
    private DonutProgress donutProgress;
    /**
     * Counts listened seconds. startProgress creates it on a duration broadcast, and saveActivity
     * does nothing while it is null.
     */
    TimerCounter timerCounter;
    Activity activity;
    /**
     * The service instance, set in onServiceConnected; it stays null until the binding connects.
     */
    private MediaPlayerService player;
    private Intent playerIntent;
    private final Timer heartBeatTimer = new Timer();
    String TAG = "ContentPlayActivity";

    /**
     * A fresh random id for each screen instance, attached to every progress model stored by
     * storeProgressActivity so one session's entries share it.
     */
    String activityId = "";


    /**
     * True between onServiceConnected and either a disconnect or destroyPlayer; playAudio starts
     * and binds the service only while this is false.
     */
    boolean serviceBound = false;
    /**
     * Set by sendEventFinished once the position reaches half the duration; setFinished and
     * onDestroy then skip sending the finish events again.
     */
    boolean sendEventFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setContentView(this, R.layout.activity_play_media);
        playerIntent = new Intent(this, MediaPlayerService.class);
        activityId = UUID.randomUUID().toString();

        setEvents();

        // With neither source there is nothing to play: the screen keeps its click listeners and
        // stays empty.
        if (Content.currentTrack() == null && MomentoZenManager.Companion.getInstance().getToday() == null) {
            Log.i(TAG, "Erro ao carregar o conteúdo");
            return;
        }

        activity = this;
        My.meditationVideoPlayed = false;
        // Momento Zen wins when both a Momento Zen entry and a Content item are set.
        if (MomentoZenManager.Companion.getInstance().getToday() != null ) {
            Log.i(TAG,"Content.currentTrack() Momento Zen:" + MomentoZenManager.Companion.getInstance().getToday());
            populateMomentoZen();
            setEvents();
        } else if (Content.current() != null && Content.current().getObjectId() != null) {
            Log.i(TAG,"Content.currentTrack() "+Content.currentTrack().getKey());
            // finish() only schedules closing, so populate below still runs for a video track;
            // populate itself skips play() for video tracks.
            if (Content.currentTrack().has("type") && Content.currentTrack().getString("type").equals("video")) {
                Nav.goToActivity(activity, ContentPlayVideoActivity.class, videoArgs());
                finish();
            }
            populate();
            // setOnClickListener replaces the listeners set at the top of onCreate, so each view
            // still ends up with one listener.
            setEvents();

            if (Content.current().has("bg")){
                Glide.with(this).load(Content.current().getString("bg") ).into((ImageView) findViewById(R.id.bg1));
            }


            LocaleManager localeManager = new LocaleManager();
            String appLang = localeManager.getLanguage(this);
            String sysLang = Utils.getSystemLanguage();
            String lang_id = appLang;

            // The system language is used only when it is pt, en or es and the user never picked
            // one in the app. Example: app language "en", system "es", nothing user-set gives
            // lang_id "es".
            if (sysLang.equals("pt") || sysLang.equals("en") || sysLang.equals("es") ) {
                if (localeManager.isUserSet(this) == false) {
                    lang_id = sysLang;
                }
            }

            String uid = UserManager.getInstance().getUid();
            // The key looks like "es-offline_free_contents_uid_<uid>". Its "data" list holds the
            // package names or ids that a non-subscriber may still move on to within a playlist.
            Map<String, Object> contentsList = Cache.getInstance().getMap(lang_id +"-offline_free_contents_uid_" + uid);
            cachedFreeContentsList = null;
            if (contentsList != null){
                cachedFreeContentsList = (ArrayList<String>) contentsList.get("data");
            }
        }

    }

    /**
     * Turns HTML into plain text for titles and media info; null input or a null result gives "".
     */
    String html (String htmlStr) {
        if (htmlStr == null){
            return "";
        }
        Spanned spanned = Html.fromHtml(htmlStr);
        if (spanned != null){
            return spanned.toString();
        }
        return "";
    }

    ArrayList<String> cachedFreeContentsList = null;

    /**
     * Runs on each duration broadcast. The first call starts the counter and swaps the spinner for
     * the play button; later calls only recreate the counter if it is missing. When My.playDisable
     * is set, it pauses at once, which needs player to be bound by then.
     */
    void startProgress() {
        if (inProgress == false) {
            inProgress = true;
            if (findViewById(R.id.progressbar) != null && findViewById(R.id.play) != null) {
                timerCounter = new TimerCounter();
                timerCounter.start();

                // The play button is scaled in only after the spinner's scale-out ends, and it is
                // made visible in the inner listener.
                new ScaleOutAnimation(findViewById(R.id.progressbar)).setListener(animator -> {
                    new ScaleInAnimation(findViewById(R.id.play)).setListener(animator1 -> {
                        findViewById(R.id.play).setVisibility(View.VISIBLE);
                    }).animate();
                }).animate();

            }
        } else {
            if (timerCounter == null){
                timerCounter = new TimerCounter();
                timerCounter.start();
            }
        }
        if (My.playDisable){
            player.pause();
            updateBtn(0);
        }
    }
    /**
     * The view swap runs on the UI thread; the subscription redirect, review prompt, analytics and
     * finish events below run on the calling thread.
     */
    void setFinished() {
        runOnUiThread(() -> {

            new PuffOutAnimation(findViewById(R.id.viewProgress)).setListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.viewProgress).setVisibility(View.GONE);
                }
            }).animate();

            new ScaleInAnimation(findViewById(R.id.viewSuccess)).setListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.viewSuccess).setVisibility(View.VISIBLE);
                }
            }).animate();

            new PuffOutAnimation(findViewById(R.id.title)).setListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ((TextView) findViewById(R.id.title)).setText( R.string.meditacao_success_title);
                    ((TextView) findViewById(R.id.title)).setVisibility(View.VISIBLE);
                }
            }).animate();

            findViewById(R.id.btn_forward).setVisibility(View.GONE);
            findViewById(R.id.btn_rewind).setVisibility(View.GONE);
            findViewById(R.id.txt_time).setVisibility(View.GONE);
            findViewById(R.id.txt_total_time).setVisibility(View.GONE);
        });

        // Non-subscribers are sent to SubscribeActivity when a track ends, with the campaign and
        // the stripped content title set for that screen's analytics.
        if (My.isSubscriber == false) {
            My.StartCheckoutCampaign = "Blocked Content";
            My.paywallAnalyticsEvent = "Finish: " + Utils.stripHtml(Content.current().getString("title"));
            Nav.goToActivity(activity, SubscribeActivity.class, false);
        }

        // The review prompt shows only once the user has more than one saved activity. Only the
        // positive button stores "Play Store Review", so choosing no asks again at the next
        // finish.
        if (Cache.getInstance().get("Play Store Review") == null) {
            ArrayList<Map<String, Object>> activities = UserManager.getInstance().getArrayMap("activities");
            if (activities != null && activities.size() > 1) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialog);
                alert.setTitle(R.string.title_alert_review).setMessage(R.string.message_alert_review)
                        .setPositiveButton(R.string.alert_review_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Nav.openPlayStore(activity);
                                Cache.getInstance().save("Play Store Review", "Yes");
                            }
                        }).setNegativeButton(R.string.alert_review_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        }

        // Regular content is logged by track id, and only when its content has a category; Momento
        // Zen is logged as "momento_zen".
        if (MomentoZenManager.Companion.getInstance().getToday() == null && Content.current().getString("category") != null) {
            Utils.analyticsEvents(this, "app_screen", "Content Done", Content.currentTrack().getObjectId(), null);
        } else if (MomentoZenManager.Companion.getInstance().getToday() != null) {
            Utils.analyticsEvents(this, "app_screen", "Content Done", "momento_zen", null);
        }

        if(sendEventFinished == false) {
            sendEventFinished(false);
        }
    }

    /**
     * 0 pauses and any other value resumes. pause cancels and replaces the Timer, so resume
     * schedules on a fresh one, and the seconds count carries over.
     */
    void updateBtn(int isPlay) {
        Log.i(TAG,"updateBtn "+isPlay);
        if (isPlay == 0) {
            this.isPlay = false;
            timerCounter.pause();
            ((ImageView) findViewById(R.id.play)).setImageResource(R.drawable.button_play);
        } else {
            this.isPlay = true;
            timerCounter.resume();
            ((ImageView) findViewById(R.id.play)).setImageResource(R.drawable.button_pause);

            // The first real play after a disabled start logs the "Content Play" event that
            // playAudio held back, then clears the flag so it is logged once.
            if (My.playDisable) {
                if (KotlinUtils.Companion.bundleAnalytics("Content Play") != null) {
                    Utils.analyticsEvents(this, "app_action", null,null, KotlinUtils.Companion.bundleAnalytics("Content Play"));
                }
                My.playDisable = false;
            }
        }
    }

    void setEvents(){
        // isPlay chooses the action; the receiver's play and pause extras also call updateBtn, so
        // the icon follows the service as well as this button.
        findViewById(R.id.play).setOnClickListener(view -> {
            if (isPlay){
                player.pause();
                updateBtn(0);
            } else {
                player.play();
                updateBtn(1);
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.btn_favorite).setOnClickListener(view -> {
            ImageView btn = (ImageView) view;
            // Favorites are keyed by the content's id, not the track's, so every track of one
            // content shares one favorite state.
            if (UserManager.Favorites.exists(Content.current().getObjectId())) {
                UserManager.Favorites.remove(Content.current().getObjectId());
                btn.setImageResource(R.drawable.baseline_favorite_border_white);
            } else {
                UserManager.Favorites.add(Content.current().getObjectId());
                btn.setImageResource(R.drawable.baseline_favorite_white);
            }
        });

        findViewById(R.id.btn_rewind).setOnClickListener(view -> {
            if (player != null) {
                player.rewind();
            }
        });

        findViewById(R.id.btn_forward).setOnClickListener(view -> {
            if (player != null) {
                player.forward();
            }
        });
    }

    /**
     * Runs at most once per track: isSaved blocks repeats until release clears it for the next
     * playlist track.
     */
    void saveActivity() {
        Log.i(TAG,"saveActivity");
        if (isSaved == true) {
            return;
        }
        if (timerCounter == null) {
            return;
        }

        isSaved = true;
        if (MomentoZenManager.Companion.getInstance().getToday() != null) {
            // For Momento Zen, the save waits for getMomentoZenTrack and then uses
            // Content.currentTrack's id; the callback returns null as its result.
            MomentoZenManager.Companion.getInstance().getMomentoZenTrack(() -> {
                UserManager.getInstance().saveActivity(My.currentType, timerCounter.seconds, Content.currentTrack().getObjectId(), (s) -> {
                    Log.i(TAG, "saveActivity salva" + s);
                });
                return null;
            });
        } else {
            if (Content.currentTrack() == null) {
                return;
            }
            UserManager.getInstance().saveActivity(My.currentType, timerCounter.seconds, Content.currentTrack().getObjectId(), (s) -> {
                Log.i(TAG, "saveActivity salva" + s);
            });
        }
    }

    /**
     * Each call toggles isPlay; only the start branch shows the spinner and picks an audio source,
     * and it does so only when the track has an "audio" field.
     */
    void play() {
        if (Content.currentTrack().has("type") && Content.currentTrack().getString("type").equals("video")) {
            Nav.goToActivity(activity, ContentPlayVideoActivity.class, videoArgs());
        } else {

            if (isPlay) {

                isPlay = false;

            } else {

                isPlay = true;

                findViewById(R.id.play).setVisibility(View.GONE);
                findViewById(R.id.progressbar).setVisibility(View.VISIBLE);

                if (Content.currentTrack().has("audio") == true) {

                    // Index of the current track in Content.tracks(); if ids repeat, the last
                    // match wins, and it is 0 with no list or no match.
                    int currentTrack = 0;
                    if (Content.tracks() != null) {
                        for (int i = 0; i < Content.tracks().size(); i++) {
                            if (Content.tracks().get(i).getObjectId().equals(Content.currentTrack().getObjectId())) {
                                currentTrack = i;
                            }
                        }
                    }

                    // The offline file name joins the track id and its index. Example: id "abc" at
                    // index 2 gives "<cacheDir>/abc2.mp3".
                    String cacheFile = getCacheDir().getAbsolutePath() + "/" + Content.currentTrack().getObjectId() + currentTrack + ".mp3";
                    File f = new File(cacheFile);
                    if (f.exists() == true) {
                        Log.i(TAG, "AUDIO OFFLINE " + cacheFile);
                        My.currentMediaInfo.put("audio", cacheFile);

                    } else {
                        // This only warns when the connection drops. The stream URL is set right
                        // after, whatever the connection state. One listener at a time, removed at
                        // destroy.
                        removeConnectedListener();
                        connectedListener = My.instance.getReference(".info/connected").addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                boolean connected = snapshot.getValue(Boolean.class);
                                if (connected == false) {
                                    Utils.showInternetAlert(ContentPlayActivity.this, (RelativeLayout) findViewById(R.id.mainAc));
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {
                            }
                        });
                        My.currentMediaInfo.put("audio", Content.currentTrack().getString("audio"));
                    }

                    // Therapy content ignores the audio just stored: the URL comes back
                    // asynchronously from the "therapy" callable, and getAudioUrl starts playback
                    // itself.
                    if ("therapy".equals(Content.current().getString("type"))) {
                        getAudioUrl(Content.current().getString("mood"));
                    } else {
                        // goNextTrack is set by release. From the second playlist track on, the
                        // bound player is told to move to the next track instead of binding again.
                        if (goNextTrack == false) {
                            playAudio();
                        } else {
                            player.nextTrack();
                        }
                    }
                }

                ((ImageView) findViewById(R.id.play)).setImageResource(R.drawable.button_pause);

                donutProgress = findViewById(R.id.donut_progress);
            }
        }
    }

    ValueEventListener connectedListener;

    /**
     * Detaches the ".info/connected" listener when one is attached and clears the field; with none
     * attached it only clears the field.
     */
    void removeConnectedListener() {
        if (connectedListener != null) My.instance.getReference(".info/connected").removeEventListener(connectedListener);
        connectedListener = null;
    }

    /**
     * Same toggle as play, but the audio always comes from today's "storage_file", with no offline
     * copy and no therapy lookup.
     */
    void playMomentoZen() {
        if (isPlay) {
            isPlay = false;
        } else {
            isPlay = true;
            findViewById(R.id.play).setVisibility(View.GONE);
            findViewById(R.id.progressbar).setVisibility(View.VISIBLE);

            removeConnectedListener();
            connectedListener = My.instance.getReference(".info/connected").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    boolean connected = snapshot.getValue(Boolean.class);
                    if (connected == false) {
                        Utils.showInternetAlert(ContentPlayActivity.this, (RelativeLayout) findViewById(R.id.mainAc));
                    }
                }
                @Override
                public void onCancelled(DatabaseError error) {}
            });

            Map<String, Object> currentMomentoZenTrack = (Map<String, Object>) MomentoZenManager.Companion.getInstance().getToday();
            My.currentMediaInfo.put("audio", currentMomentoZenTrack.get("storage_file").toString());
            playAudio();

            ((ImageView) findViewById(R.id.play)).setImageResource(R.drawable.button_pause);
            donutProgress = findViewById(R.id.donut_progress);
        }
    }

    void populate() {
        Content.current().getObjectId();
        try {
            // A failed tint is reported to Crashlytics with the content id, and populate carries
            // on.
            findViewById(R.id.btn_close).getBackground().setTint(Content.current().getColor("colorA"));
        } catch (Exception e) {
            if (Content.current() != null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("populate id: " + Content.current().getObjectId() + "\n Error: " + e));
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("populate exception"));
            }
        }

        // Drawable alpha runs from 0 to 255, so 50 leaves the button background about 20% opaque.
        findViewById(R.id.btn_close).getBackground().setAlpha(50);
        // With no "type", contentType keeps its earlier value, which starts as "".
        if (Content.current().has("type")) {
            contentType = Content.current().getString("type");

        }
        if (contentType.equals("therapy")) {
            findViewById(R.id.btn_favorite).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.title)).setText(html(Content.currentTrack().getString("title")));
        My.currentMediaInfo.put("name", html(Content.currentTrack().getString("title")));

        ((TextView) findViewById(R.id.description)).setText(Content.currentTrack().getString("description"));
        My.currentMediaInfo.put("description", html(Content.currentTrack().getString("description")));
        Glide.with(this).load(Content.current().getString("brand")).into((ImageView) findViewById(R.id.logo));

        // Video tracks are not played here
        if ((!Content.currentTrack().has("type") || !Content.currentTrack().getString("type").equals("video"))
                && Content.currentTrack().has("audio") == true) {
            play();
        }

        ImageView btnFavorite = findViewById(R.id.btn_favorite);
        if (UserManager.Favorites.exists(Content.current().getObjectId())) {
            btnFavorite.setImageResource(R.drawable.baseline_favorite_white);
        } else {
            btnFavorite.setImageResource(R.drawable.baseline_favorite_border_white);
        }

        // Each populate makes and registers a new receiver; release unregisters the old one before
        // calling populate again.
        myBroadCastReceiver = new MyBroadCastReceiver();
        registerMyReceiver();
    }
    private String contentType = "";
    void populateMomentoZen() {

        contentType = "meditation";
        Map<String, Object> today = MomentoZenManager.Companion.getInstance().getToday();
        String color = "";
        // Color.parseColor needs a leading '#'. Example: "1A2B3C" becomes "#1A2B3C", and "#1A2B3C"
        // is used as it is.
        if (today.get("gradient_a").toString().contains("#") == true){
            color = today.get("gradient_a").toString();
        } else {
            color = "#"+today.get("gradient_a").toString();
        }

        findViewById(R.id.MainView).setBackgroundColor(Color.parseColor(color));
        findViewById(R.id.btn_close).getBackground().setTint(Color.parseColor(color));
        findViewById(R.id.btn_close).getBackground().setAlpha(50);
        findViewById(R.id.btn_favorite).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.title)).setText(today.get("name").toString());
        My.currentMediaInfo.put("name", today.get("name").toString());

        ((TextView) findViewById(R.id.description)).setText(today.get("description").toString());
        My.currentMediaInfo.put("description", today.get("description").toString());

        Glide.with(this).load(today.get("brand").toString()).into((ImageView) findViewById(R.id.logo));

        if (today.containsKey("storage_file") == true) {
            playMomentoZen();
        }

        myBroadCastReceiver = new MyBroadCastReceiver();
        registerMyReceiver();

    }

    MyBroadCastReceiver myBroadCastReceiver;

    /**
     * The service is started and bound only while not bound. On Android 8.0 and later it is
     * started as a foreground service.
     */
    void playAudio() {

        Log.i("MediaPlayerService", "playAudio");
        if (!serviceBound) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(playerIntent);
            } else {
                startService(playerIntent);
            }
            // Set before binding, so destroyPlayer still unbinds when the connection has not
            // arrived yet.
            isServiceRegistered = true;
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);

            // When play is disabled, the event waits until updateBtn sees a real play.
            if (KotlinUtils.Companion.bundleAnalytics("Content Play") != null && My.playDisable == false) {
                Utils.analyticsEvents(this, "app_action", null,null, KotlinUtils.Companion.bundleAnalytics("Content Play"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keeps the bound flag across recreation; onRestoreInstanceState reads it back.
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        serviceBound = savedInstanceState.getBoolean("ServiceState");
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The local binder hands over the service object itself, which works when the service
            // runs in this app's process.
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };
    /**
     * Whether playback is taken as running; play, playMomentoZen and updateBtn flip it.
     */
    private boolean isPlay = false;
    /**
     * True once the first duration broadcast has started the counter for the current track;
     * release clears it.
     */
    private boolean inProgress = false;
    private boolean isServiceRegistered = false;
    private boolean isSaved = false;
    /**
     * Once set by release, it stays set for the rest of this screen.
     */
    private boolean goNextTrack = false;

    /**
     * Not exported, so the receiver gets only this app's broadcasts with BROADCAST_ACTION; a
     * registration failure is reported and playback goes on without UI updates.
     */
    private void registerMyReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACTION);
            ContextCompat.registerReceiver(this, myBroadCastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void destroyPlayer() {
        // Unbinds whenever binding was requested, connected or not. A connected service is then
        // stopped and its notification removed.
        if (isServiceRegistered) {
            try {
                unbindService(serviceConnection);
                isServiceRegistered = false;
                serviceBound = false;
                if (player != null){
                    player.removeNotification();
                    player.stopSelf();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // The field is not cleared after unregistering.
        if (myBroadCastReceiver != null) {
            unregisterReceiver(myBroadCastReceiver);
        }
    }

    /**
     * Every extra has a negative default, so one intent can carry any mix of them. They are
     * handled in this order: duration, position, error, complete, play, pause.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int duration = intent.getIntExtra("duration", -100);
            int position = intent.getIntExtra("position", -1);
            int error = intent.getIntExtra("error", -1);
            int complete = intent.getIntExtra("complete", -1);
            int play = intent.getIntExtra("play", -1);
            int pause = intent.getIntExtra("pause", -1);

            // A duration restarts the track state: it resets the ring, may restore a saved
            // position, shows the total, and starts the counter.
            if (duration > -1) {
                trackFinish = false;
                contentDuration = duration;
                initWithPosition();
                donutProgress.setMax(duration);
                donutProgress.setProgress(0);
                // Milliseconds to m:ss. Example: 754000 gives 12 minutes and 34 seconds, shown as
                // "12:34".
                int minutes = duration / 60000;
                int seconds = (duration / 1000) % 60;
                String result = String.format("%d:%02d", minutes, seconds);
                ((TextView) findViewById(R.id.txt_total_time)).setText(result);
                startProgress();
            }
            // Same format for the position, e.g. 65000 gives "1:05". Each position update also
            // stores progress.
            if (position > -1) {
                contentPosition = position;
                donutProgress.setProgress(position);
                int minutes = position / 60000;
                int seconds = (position / 1000) % 60;
                String result = String.format("%d:%02d", minutes, seconds);
                ((TextView) findViewById(R.id.txt_time)).setText(result);
                storeProgressActivity();
            }
            // Error code 100 closes the screen; other values do nothing.
            if (error == 100) {
                finish();
            }
            if (complete > -1) {
                trackFinish = true;

                if (MomentoZenManager.Companion.getInstance().getToday() == null) {
                    // A track that finished is not resumed later, so its saved position is
                    // dropped.
                    Cache.getInstance().remove("state_" + Content.currentTrack().getObjectId());
                    if (Content.current().has("type") && Content.current().getString("type").equals("musics")) {

                        List list = Content.tracks();
                        Log.i(TAG, "list: " + list);

                        // Only "musics" content moves through the playlist; once the index passes
                        // the last track, the content is finished.
                        My.currentIndexPlaylist++;

                        if (list.size() <= My.currentIndexPlaylist) {
                            setFinished();
                        } else {
                            ContentData next = (ContentData) list.get(My.currentIndexPlaylist);
                            // The next track is allowed when the user subscribes, or when the
                            // cached free list names its package or id. Without a cached list,
                            // only subscribers go on.
                            if (cachedFreeContentsList != null && (cachedFreeContentsList.contains(next.getString("package")) || cachedFreeContentsList.contains(next.getId())) || My.isSubscriber) {
                                saveActivity();

                                // The next track becomes current before release, so populate fills
                                // the views for it and plays it.
                                Content.currentTrack((ContentData) list.get(My.currentIndexPlaylist));
                                release();
                            } else {
                                setFinished();
                            }
                        }
                    } else {
                        setFinished();
                    }
                } else {
                    setFinished();
                }
            }

            if (play > -1) {
                updateBtn(1);
            }
            if (pause > -1) {
                updateBtn(0);
            }
        }
    }

    int contentPosition = 0;
    int contentDuration = 0;

    private void storeProgressActivity() {
        // Integer division drops partial seconds: 59999 ms gives 59, and zero seconds stores
        // nothing.
        Integer seconds = contentPosition / 1000;
        if (seconds > 0 && MomentoZenManager.Companion.getInstance().getToday() != null) {
            // Momento Zen progress is stored as "momento_zen" with -1; regular non-video tracks
            // use the track id and its "time" field.
            UserProgressManager.Companion.getInstance().storeUserActivityModel(
                    new UserActivityModel(
                            seconds,
                            activityId,
                            "momento_zen",
                            -1));
        } else if (seconds > 0 && !Content.currentTrack().getStringOrEmpty("type").equals("video")) {
            UserProgressManager.Companion.getInstance().storeUserActivityModel(
                    new UserActivityModel(
                            seconds, activityId,
                            Content.currentTrack().getObjectId(),
                            Content.currentTrack().getIntHandlerNull("time")));
        }
    }

    private void saveProgressActivity() {
        UserProgressManager.Companion.getInstance().checkUserActivityData();
    }

    boolean trackFinish = false;

    /**
     * isClosing is true only from onDestroy; setFinished passes false.
     */
    private void sendEventFinished(boolean isClosing) {

        saveProgressActivity();

        // An activity is saved only after more than 35 counted seconds.
        if (timerCounter != null && timerCounter.seconds > 35) {
            saveActivity();
        }

        // 180000 ms is three minutes. "Content Stop" is logged when a track finishes past it;
        // "Content Exit" when the screen closes before it; exactly 180000 logs neither.
        if (contentPosition > 180000 && (isClosing == false)) {
            if (KotlinUtils.Companion.bundleAnalytics("Content Stop") != null ) {
                Utils.analyticsEvents(this, "app_action", null, null, KotlinUtils.Companion.bundleAnalytics("Content Stop"));
            }
        } else if (contentPosition < 180000 && (isClosing == true)) {
            if (KotlinUtils.Companion.bundleAnalytics("Content Exit") != null ) {
                Utils.analyticsEvents(this, "app_action", null,null, KotlinUtils.Companion.bundleAnalytics("Content Exit"));
            }
        }

        // Example: duration 600000 gives 300000; at position 299999 it returns with the flag still
        // false, so onDestroy runs this again with isClosing true.
        if (contentPosition < Math.round(contentDuration / 2)) {
            return;
        }

        sendEventFinished = true;
    }

    @Override
    protected void onDestroy() {
        // Finish events are sent first, then the position is saved, then timers and listeners are
        // stopped and the service is released.
        super.onDestroy();

        if(sendEventFinished == false) {
            sendEventFinished(true);
        }

        if (Content.currentTrack() != null) {
            Cache.getInstance().save("state_" + Content.currentTrack().getObjectId(), contentPosition + "");
        }

        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        if (timerCounter != null) timerCounter.timer.cancel();
        removeConnectedListener();
        destroyPlayer();
        // Clears today's entry, so the next screen falls back to Content unless the entry is set
        // again.
        MomentoZenManager.Companion.getInstance().setToday(null);
        My.playDisable = false;
    }

    /**
     * Prepares the next playlist track. It unregisters the receiver because populate registers a
     * new one.
     */
    private void release() {
        if (myBroadCastReceiver != null) {
            unregisterReceiver(myBroadCastReceiver);
        }
        inProgress = false;
        // startProgress makes a new counter for the next track, so this one's thread ends here.
        if (timerCounter != null) timerCounter.timer.cancel();
        // Clearing isSaved lets the next track be saved; goNextTrack makes play() call nextTrack;
        // isPlay false sends play() into its start branch.
        isSaved = false;
        goNextTrack = true;
        isPlay = false;
        if (MomentoZenManager.Companion.getInstance().getToday() == null) {
            populate();
        }
    }

    /**
     * Only the two listed content ids resume from a saved position. It seeks only when more than a
     * minute remains: duration 600000 with saved 500000 seeks (560000 < 600000), while saved
     * 550000 does not.
     */
    void initWithPosition() {
        if (MomentoZenManager.Companion.getInstance().getToday() == null) {
            if (Content.current().getObjectId().equals("534j985u34") || Content.current().getObjectId().equals("A81p6wWSYN")) {
                if (Cache.getInstance().get("state_" + Content.currentTrack().getObjectId()) != null) {
                    contentPosition = Integer.parseInt(Cache.getInstance().get("state_" + Content.currentTrack().getObjectId()));
                    Log.i("initWithPosition", "contentDuration: " + contentDuration);
                    Log.i("initWithPosition", "contentPosition: " + contentPosition);
                    if (contentDuration > contentPosition + 60000) {
                        player.seek(contentPosition);
                    }
                }
            }
        }
    }

    /**
     * The three listed moods are sent as "sleeping", and any other mood goes through as it is.
     * Null result data is ignored, failures are reported, and cancellation is ignored.
     */
    void getAudioUrl(String ment) {
        switch (ment) {
            case "anxious":
                ment = "sleeping";
                break;
            case "angry":
                ment = "sleeping";
                break;
            case "insomnia":
                ment = "sleeping";
                break;
        }
        LocaleManager localeManager = new LocaleManager();
        HashMap<String, Object> params = new HashMap<>();
        params.put("lang", localeManager.getLanguage());
        params.put("mood", ment);

        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();
        mFunctions.getHttpsCallable("therapy")
                .call(params)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult taskSnapshot) {
                        if (taskSnapshot.getData() == null) {
                            return;
                        }
                        My.currentMediaInfo.put("audio", taskSnapshot.getData().toString());
                        playAudio();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
            }
        });
    }


    @Override
    public void onResume(){
        super.onResume();
        // The app manager is told of every resume of this screen.
        AppManager.getInstance().onResume(this, null);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The context is wrapped with the app's chosen locale before the views are created, so
        // resources load in that language.
        super.attachBaseContext(new LocaleManager().setLocale(context));
    }

    /**
     * The only action the receiver is registered for.
     */
    public static final String BROADCAST_ACTION = "br.com.lorderen.zen.AUDIORECEIVER";

    /** The extras the video player reads: the current track's id and video addresses. */
    private String[] videoArgs() {
        // Entries are "key=value" strings; track_id is always present, while portrait and high720
        // are added only when the track has them.
        ContentData track = Content.currentTrack();
        List<String> args = new ArrayList<>();
        args.add("track_id=" + track.getId());
        if (track.getString("portrait") != null) args.add("portrait=" + track.getString("portrait"));
        if (track.getString("high720") != null) args.add("high720=" + track.getString("high720"));
        return args.toArray(new String[0]);
    }

    /**
     * Counts whole seconds on a background Timer thread, first tick one second after start;
     * seconds is read on the main thread by saveActivity and sendEventFinished.
     */
    public class TimerCounter {
        private Timer timer = new Timer();
        private int seconds = 0;

        public void start() {
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    seconds++;
                }
            }, 1000, 1000);
        }

        public void pause() {
            // A cancelled Timer cannot take new tasks, so a new one is made for the next resume.
            timer.cancel();
            timer = new Timer();
        }

        public void resume() {
            start();
        }
    }

    TimerTask heartBeatTask;

}

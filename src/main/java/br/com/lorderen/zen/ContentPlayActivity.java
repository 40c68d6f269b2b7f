/*
 * Plays the current meditation's audio track through a bound MediaPlayerService and mirrors its
 * progress on screen. onCreate hands video content to the video player. populate then fills texts,
 * logo and favorite icon from the shared My state, starts playback, schedules a one-shot save task
 * and registers a receiver. Intents sent on BROADCAST_ACTION carry duration, position, complete,
 * play and pause as int extras, and MyBroadCastReceiver turns them into donut, label and button
 * updates. On completion a music playlist moves on through release, which tears the player down
 * and calls populate again; otherwise setFinished shows the success state.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.MediaPlayerService;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.ui.player.ContentPlayVideoActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.PuffOutAnimation;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.easyandroidanimations.library.ScaleOutAnimation;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ContentPlayActivity extends AppCompatActivity {

    /**
     * Action that registerMyReceiver filters on; intents with this action carry the playback
     * extras read in MyBroadCastReceiver.
     */
    public static final String BROADCAST_ACTION = "br.com.lorderen.zen.AUDIORECEIVER";
    String TAG = "ContentPlayActivity";
    Activity activity;
    private MediaPlayerService player;
    /**
     * Set in onServiceConnected or restored from the saved bundle. playAudio starts and binds the
     * service only while this is false, and destroyPlayer unbinds only while it is true.
     */
    boolean serviceBound = false;
    /**
     * Tracks whether playback is running. play toggles it, updateBtn sets it from play and pause
     * broadcasts, and the play button's listener reads it to choose between pause and play.
     */
    private boolean isPlay = false;
    /**
     * Guards startProgress so the progress-to-play-button animation runs once per track, even
     * though every duration broadcast calls it.
     */
    private boolean inProgress = false;
    /**
     * Set to true by the task that play schedules through Utils.delay; release resets it.
     */
    private boolean isComplete = false;
    /**
     * Type of the current meditation, filled in by populate; "therapy" hides the favorite button.
     * It keeps its earlier value when the meditation has no type.
     */
    private String contentType = "";
    /**
     * Set to true by the one-shot timer task in populate; release resets it.
     */
    private boolean isOk = false;
    /**
     * Makes saveActivity report at most once per track; release clears it so the next playlist
     * track is reported too.
     */
    private boolean isSaved = false;
    /**
     * Track length in milliseconds from the last duration broadcast; saveActivity rounds it to
     * whole minutes.
     */
    private int audioDuration = 0;
    /**
     * One-shot timer created by populate. It is cancelled and replaced on each populate, and
     * cancelled in setFinished and onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_media);

        // Setup stops here when Utils.verifyRestartApp returns true, before any shared state is
        // read.
        if (Utils.verifyRestartApp(this)) return;

        // With no current content there is nothing to show or play, so the screen is left empty.
        if (My.currentMeditationContent == null) return;

        activity = this;

        My.meditationVideoPlayed = false;

        // Video content is handed to ContentPlayVideoActivity. finish() does not return early, so
        // the rest of onCreate still runs.
        if (My.currentMeditationContent.has("type")) {
            if (My.currentMeditationContent.getString("type").equals("video")) {
                finish();
                Menu.goToActivity(ContentPlayVideoActivity.class, Utils.videoArgs(My.currentMeditationContent));
            }
        }

        // populate fills the views and starts playback for audio content; setEvents then wires the
        // buttons, which act on player once the service connects.
        populate();
        setEvents();

        if (My.currentMeditation.has("bgimage")) {
            Image.getImageBlur(My.currentMeditation.getString("bgimage"), (ImageView) findViewById(R.id.bg1));
        }

        Utils.pageview(
                "Player - " + Utils.stripHtml(My.currentMeditation.getParseData("title").getString(Utils.myLang()))
                        + " - Track: " + My.currentMeditationContentPosition
        );

    }

    /**
     * Unbinds from the service, removes its notification and stops it, then unregisters the
     * receiver. Exceptions thrown while unbinding are swallowed, and serviceBound is cleared only
     * if unbindService returns normally.
     */
    private void destroyPlayer() {
        if (serviceBound) {
            try {
                unbindService(serviceConnection);
                serviceBound = false;
                if (player != null) {
                    player.removeNotification();
                    player.stopSelf();
                }
            } catch (Exception e) {

            }
        }

        // Unregisters the receiver that populate registered; populate creates and registers a new
        // one for each track.
        if (myBroadCastReceiver != null) {
            unregisterReceiver(myBroadCastReceiver);
        }
    }

    /**
     * Registers myBroadCastReceiver for BROADCAST_ACTION. A failure is only printed, which leaves
     * the screen without progress updates.
     */
    private void registerMyReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACTION);
            registerReceiver(myBroadCastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the screen for the next playlist track. It tears down the player and receiver,
     * clears the per-track flags and calls populate, which reads the new
     * My.currentMeditationContent and starts playback again.
     */
    private void release() {
        destroyPlayer();
        isPlay = false;
        inProgress = false;
        isComplete = false;
        isOk = false;
        isSaved = false;
        audioDuration = 0;
        populate();
    }

    /**
     * Converts HTML markup to plain text, so "<b>Calm</b>" becomes "Calm". Null input or a null
     * result gives an empty string.
     */
    String html(String str) {
        if (str == null) {
            return "";
        }
        Spanned html = Html.fromHtml(str);
        if (html != null) {
            return html.toString();
        }

        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here keeps a pending save task from running after the activity is
        // destroyed.
        destroyPlayer();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Get the previous state of the playback
        serviceBound = savedInstanceState.getBoolean("ServiceState");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the state of the playback so we can reload it in onRestoreInstanceState()
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        super.onSaveInstanceState(savedInstanceState);
    }

    void play() {

        // Each call schedules isComplete to be set, including calls that only toggle isPlay or
        // open the video player.
        Utils.delay(20000, new Runnable() {
            @Override
            public void run() {
                isComplete = true;
            }
        });

        // Video content opens the video player instead and leaves the audio state untouched.
        if (My.currentMeditationContent.has("type")) {
            if (My.currentMeditationContent.getString("type").equals("video")) {
                Menu.goToActivity(ContentPlayVideoActivity.class, Utils.videoArgs(My.currentMeditationContent));
                return;
            }
        }

        // A second call only flips isPlay back to false; it does not pause the service.
        if (isPlay) {

            isPlay = false;

        }else {

            // Swaps the play button for the progress bar; startProgress swaps them back once a
            // duration broadcast arrives.
            isPlay = true;
            findViewById(R.id.play).setVisibility(View.GONE);
            findViewById(R.id.progressbar).setVisibility(View.VISIBLE);

            if (My.currentMeditationContent.has("audio")) {
                // Therapy meditations play My.currentAudioTherapy instead of the content's own
                // audio value.
                if(My.currentMeditation.has("type")) {
                    if(My.currentMeditation.getString("type").equals("therapy")) {
                        My.currentMediaInfo.put("audio", My.currentAudioTherapy);
                    } else {
                        My.currentMediaInfo.put("audio", My.currentMeditationContent.getString("audio"));
                    }
                } else {
                    My.currentMediaInfo.put("audio", My.currentMeditationContent.getString("audio"));
                }
                // The intent in playAudio carries no extras, so the chosen audio is left in
                // My.currentMediaInfo before the service is started.
                playAudio();
            }

            ((ImageView)findViewById(R.id.play)).setImageResource(R.drawable.button_pause);

            // The receiver draws progress on this view, which is assigned only once play reaches
            // this branch.
            donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        }
    }

    /**
     * Starts MediaPlayerService and binds to it unless already bound. startService keeps the
     * service running apart from the binding, and player is set later in onServiceConnected.
     */
    void playAudio() {

        Log.i("MediaPlayerService", "playAudio");

        if (!serviceBound) {

            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            startService(playerIntent);

            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Fills title, description, logo and favorite state from the shared My objects and copies
     * title and description into My.currentMediaInfo. It also starts playback for audio content,
     * schedules the one-shot save task and registers a fresh receiver. It runs from onCreate and,
     * for each later playlist track, from release.
     */
    void populate() {

        if (My.currentMeditation.has("type")) {
            contentType = My.currentMeditation.getString("type");
        }

        if (contentType.equals("therapy")) {
            findViewById(R.id.btn_favorite).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.title)).setText(html(My.currentMeditationContent.getParseData("title").getString(Utils.myLang())));
        My.currentMediaInfo.put("name", html(My.currentMeditationContent.getParseData("title").getString(Utils.myLang())));
        ((TextView) findViewById(R.id.description)).setText(html(My.currentMeditationContent.getParseData("excerpt").getString(Utils.myLang())));
        My.currentMediaInfo.put("description", html(My.currentMeditationContent.getParseData("excerpt").getString(Utils.myLang())));

        if (My.currentMeditation.has("logo")) {
            if (My.currentMeditation.getParseData("logo").has(Utils.myLang())) {
                Image.getImage(My.currentMeditation.getParseData("logo").getString(Utils.myLang()), (ImageView) findViewById(R.id.logo));
            }
        }

        // Content typed "video" starts nothing here; any other content, typed or untyped, plays
        // when it has audio.
        if (My.currentMeditationContent.has("type")) {
            if (My.currentMeditationContent.getString("type").equals("video")) {
                // wait
            } else {
                if (My.currentMeditationContent.has("audio"))
                    play();
            }


        } else {
            if (My.currentMeditationContent.has("audio"))
                play();
        }

        ImageView button = ((ImageView)findViewById(R.id.btn_favorite));

        if (UserManager.Favorites.exists(My.currentMeditation.getObjectId())) {
            button.setImageResource(R.drawable.baseline_favorite_white);
        } else {
            button.setImageResource(R.drawable.baseline_favorite_border_white);
        }

        // Cancelling the previous timer keeps a replaced track from leaving a save task pending
        // when populate runs again.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask hourlyTask = new TimerTask () {
            @Override
            public void run () {
                Log.i(TAG, "timer");
                isOk = true;
                saveActivity();
            }
        };
        // After 1000 ms the task sets isOk and reports the activity on the timer's thread. If no
        // duration broadcast has arrived by then, saveActivity reports 0 minutes.
        timer.schedule(hourlyTask, 1000);

        // A new receiver is made on each call; when release triggers this, destroyPlayer has
        // already unregistered the previous one.
        myBroadCastReceiver = new MyBroadCastReceiver();
        registerMyReceiver();
    }

    /**
     * Reports the listen to UserManager once per track. The duration is sent in whole minutes:
     * audioDuration 754000 gives 754000/60000f = 12.57, which rounds to 13.
     */
    void saveActivity() {
        Log.i(TAG, "saveActivity");
        if (isSaved) {
            return;
        }

        isSaved = true;

        UserManager.getInstance().saveActivity(My.currentType, Math.round(audioDuration/60000f), My.currentMeditationContent.getObjectId(), new UserManager.Callback() {
            @Override
            public void done(String response) {
                Log.i(TAG, "saveActivity salva"+response);
            }
        });

    }

    void setEvents() {

        // Does nothing until the service is bound. updateBtn switches the icon and isPlay
        // immediately, without waiting for a play or pause broadcast.
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                if (isPlay) {

                    player.pause();
                    updateBtn(0);

                } else {

                    player.play();
                    updateBtn(1);
                }
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Toggles the meditation's favorite membership and sets the icon to match the new state.
        findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView button = (ImageView)v;

                if (UserManager.Favorites.exists(My.currentMeditation.getObjectId())) {
                    UserManager.Favorites.remove(My.currentMeditation.getObjectId());
                    button.setImageResource(R.drawable.baseline_favorite_border_white);
                } else {
                    UserManager.Favorites.add(My.currentMeditation.getObjectId());
                    button.setImageResource(R.drawable.baseline_favorite_white);
                }

                Answers.getInstance().logCustom(new CustomEvent("Favorite"));

            }
        });

        findViewById(R.id.btn_rewind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.rewind();
                }
            }
        });

        findViewById(R.id.btn_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.forward();
                }
            }
        });
    }

    //Binding this Client to the AudioPlayer Service
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // The cast works only for a binder of type MediaPlayerService.LocalBinder; once player is
        // set, the button listeners can act.
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to MediaPlayerService, cast the IBinder and get the service instance
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
        }

        // Android calls this when the connection is lost unexpectedly, not after unbindService;
        // player keeps its old reference.
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Shows the completion state. It animates the progress view out and the success view in, swaps
     * the title, hides seek and time controls, sends non-subscribers to SubscribeActivity, may ask
     * for a store review, and stops the timer. View changes go through runOnUiThread.
     */
    void setFinished() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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

                // The title puffs out, and when the animation ends it shows the success string and
                // becomes visible again.
                final PuffOutAnimation puffOutTitle = new PuffOutAnimation(findViewById(R.id.title));

                puffOutTitle.setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((TextView)findViewById(R.id.title)).setText(R.string.meditacao_success_title);
                        ((TextView)findViewById(R.id.title)).setVisibility(View.VISIBLE);
                    }
                });

                puffOutTitle.animate();

                findViewById(R.id.btn_forward).setVisibility(View.GONE);
                findViewById(R.id.btn_rewind).setVisibility(View.GONE);
                findViewById(R.id.txt_time).setVisibility(View.GONE);
                findViewById(R.id.txt_total_time).setVisibility(View.GONE);
            }
        });

        if (!My.isSubscriber) {

            My.StartCheckoutCampaign = "Blocked Content";
            My.paywallAnalyticsEvent = "Finish: " + Utils.stripHtml(My.currentMeditation.getParseData("title").getString(Utils.myLang()));
            Menu.goToActivity(SubscribeActivity.class);
        }

        // The review prompt appears only while the cache holds no answer and there are at least
        // two saved activities. Only the Yes button stores an answer, so after No the prompt can
        // appear again on a later completion.
        if (Cache.getInstance().get("Play Store Review") == null) {
            ArrayList<Map<String, Object>> activities = UserManager.getInstance().getArrayMap("activities");
            if (activities != null) {
                if (activities.size() > 1) {
                    Answers.getInstance().logCustom(new CustomEvent("Play Store Review").putCustomAttribute("Show", "Yes"));
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }
                    builder.setTitle(R.string.title_alert_review)
                            .setMessage(R.string.message_alert_review)
                            .setPositiveButton(R.string.alert_review_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Answers.getInstance().logCustom(new CustomEvent("Play Store Review").putCustomAttribute("Action", "Yes"));
                                    Menu.openPlayStore();
                                    Cache.getInstance().save("Play Store Review", "Yes");
                                }
                            })
                            .setNegativeButton(R.string.alert_review_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Answers.getInstance().logCustom(new CustomEvent("Play Store Review").putCustomAttribute("Action", "No"));
                                }
                            });
                    builder.create();
                    builder.show();
                }
            }
        }

        // populate creates the timer before registering the receiver that calls this method, so
        // timer is set by the time it is cancelled here.
        timer.cancel();

        Utils.pageview("Completed - " + Utils.stripHtml(My.currentMeditation.getParseData("title").getString(Utils.myLang())));
    }

    /**
     * On the first duration broadcast of a track, scales the progress bar out and then scales the
     * play button in and makes it visible. inProgress keeps later duration broadcasts from
     * repeating this.
     */
    void startProgress() {

        if (!inProgress) {

            inProgress = true;

            if (findViewById(R.id.progressbar) != null) {

                if (findViewById(R.id.play) != null) {

                    new ScaleOutAnimation(findViewById(R.id.progressbar)).setListener(new AnimationListener(){
                        @Override
                        public void onAnimationEnd(Animation animation) {

                            new ScaleInAnimation(findViewById(R.id.play)).setListener(new AnimationListener(){
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    findViewById(R.id.play).setVisibility(View.VISIBLE);
                                }
                            }).animate();

                        }

                    }).animate();

                }

            }

        }
    }

    MyBroadCastReceiver myBroadCastReceiver;
    private DonutProgress donutProgress;

    /**
     * Turns the int extras of each BROADCAST_ACTION intent into UI updates. A missing extra takes
     * its default, which fails the matching > -1 check, so a single intent can carry any mix of
     * events.
     */
    class MyBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            int duration = intent.getIntExtra("duration", -100);
            int position = intent.getIntExtra("position", -1);
            intent.getIntExtra("error", -1);
            int complete = intent.getIntExtra("complete", -1);
            int play = intent.getIntExtra("play", -1);
            int pause = intent.getIntExtra("pause", -1);

            // Example: duration 754000 gives seconds = 754 % 60 = 34 and minutes = ((754000 - 34)
            // / 1000) / 60 = 753 / 60 = 12, shown as "12:34".
            if (duration>-1) {
                audioDuration = duration;
                donutProgress.setMax(duration);
                donutProgress.setProgress(0);

                int seconds = (duration / 1000) % 60 ;
                int minutes = ((duration - seconds) / 1000) / 60 ;
                String total_time = String.format("%d:%02d", minutes, seconds);

                ((TextView)findViewById(R.id.txt_total_time)).setText(total_time);

                startProgress();
            }

            // Moves the donut and the elapsed-time label, using the same minutes:seconds
            // formatting as the total.
            if (position>-1) {
                donutProgress.setProgress(position);

                int seconds = (position / 1000) % 60 ;
                int minutes = ((position - seconds) / 1000) / 60 ;
                String total_time = String.format("%d:%02d", minutes, seconds);
                ((TextView)findViewById(R.id.txt_time)).setText(total_time);
            }

            // Music meditations advance My.currentIndexPlaylist. Past the end of the playlist, or
            // on a non-free track for a non-subscriber, the success state is shown; otherwise the
            // next track becomes current and release restarts the screen with it. Any other type
            // finishes after a single track.
            if (complete>-1) {
                if (My.currentMeditation.has("type")) {
                    if (My.currentMeditation.getString("type").equals("musics")) {
                        List<ParseData> playlist = My.currentMeditationsContents;
                        My.currentIndexPlaylist++;
                        if (playlist.size() <= My.currentIndexPlaylist) {
                            setFinished();
                        } else {
                            ParseData oneContent = playlist.get(My.currentIndexPlaylist);
                            if ((oneContent.has("isFree") && oneContent.getBoolean("isFree")) || My.isSubscriber) {
                                My.currentRelax = playlist.get(My.currentIndexPlaylist);
                                My.currentMeditationContent =playlist.get(My.currentIndexPlaylist);
                                // play the next audio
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

            if (play>-1) {
                updateBtn(1);
            }

            if (pause>-1) {
                updateBtn(0);
            }

        }
    }

    /**
     * 0 means paused and shows the play icon; any other value means playing and shows the pause
     * icon. isPlay follows, so the next click of the play button does the opposite.
     */
    void updateBtn(int pause) {
        Log.i(TAG, "updateBtn "+pause);
        if (pause == 0) {
            isPlay = false;
            ((ImageView)findViewById(R.id.play)).setImageResource(R.drawable.button_play);
        } else {
            isPlay = true;
            ((ImageView)findViewById(R.id.play)).setImageResource(R.drawable.button_pause);
        }
    }



}

/*
 * Shows one meditation's title, excerpt and logo, plays its audio through MediaPlayerService and
 * follows its progress until it completes. Content comes from the static My.currentMeditation and
 * My.currentMeditationContent. populate and play copy the name, description and audio source into
 * the shared My.currentMediaInfo map, then playAudio starts and binds the service. The service
 * connection supplies the player used by the play button. MyBroadCastReceiver takes intents on
 * BROADCAST_ACTION and drives the donut progress, the play/pause icon and, on completion,
 * setFinished, which records the session once through saveActivity.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PlayMediaActivity extends AppCompatActivity {

    String TAG = "PlayMediaActivity";

    Activity activity;

    private MediaPlayerService player;
    /**
     * True only after onServiceConnected runs, or when restored from saved state; it keeps
     * playAudio from starting and binding again and keeps onDestroy from unbinding a service that
     * was never bound.
     */
    boolean serviceBound = false;
    /**
     * Mirrors the button icon: true while the pause icon is shown; changed by play and updateBtn.
     */
    private boolean isPlay = false;
    /**
     * Makes startProgress run its animation once per activity instance.
     */
    private boolean inProgress = false;
    private boolean isComplete = false;
    private String contentType = "";
    private boolean isOk = false;
    private boolean isSaved = false;
    /**
     * Last "duration" extra received, in milliseconds; stays 0 until one arrives.
     */
    private int audioDuration = 0;
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_media);

        // When Utils.verifyRestartApp returns true the activity stops here with only the layout
        // set; timer and receiver stay null, which is why onDestroy null-checks both.
        if (Utils.verifyRestartApp(this)) return;

        // With no content nothing else is set up, and onDestroy's null checks cover this path as
        // well.
        if (My.currentMeditationContent == null) return;
        activity = this;

        My.meditationVideoPlayed = false;

        // Video content is handed to the video player and this instance is finished; finish() does
        // not return, so the rest of onCreate still runs.
        if (My.currentMeditationContent.has("type") && My.currentMeditationContent.getString("type").equals("video")) {
            finish();
            Menu.goToActivity(ContentPlayVideoActivity.class, Utils.videoArgs(My.currentMeditationContent));
        }

        populate();
        setEvents();

        View bg1 = findViewById(R.id.bg1);
        // The screenshot is used once as the background, and the static reference is then cleared.
        if (My.printscreen != null) {
            bg1.setBackgroundDrawable(new BitmapDrawable(getResources(), My.printscreen));
            My.printscreen = null;
        }

        // Marks the session as long enough after three minutes
        timer = new Timer();
        timer.schedule(new TimerTask() { @Override public void run() {
            isOk = true;
        } }, 180000);

        // The receiver is created before registerMyReceiver needs it and is unregistered in
        // onDestroy.
        myBroadCastReceiver = new MyBroadCastReceiver();
        registerMyReceiver();

    }

    private void registerMyReceiver() {
        // A registration failure is only printed; the field stays non-null, but no events arrive.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACTION);
            registerReceiver(myBroadCastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String BROADCAST_ACTION = "br.com.lorderen.zen.AUDIORECEIVER";

    MyBroadCastReceiver myBroadCastReceiver;

    /**
     * Converts HTML to plain text by dropping markup; null input or a null result gives "", so
     * setText never receives null.
     */
    String html(String text) {
        if (text == null) return "";
        Spanned spanned = Html.fromHtml(text);
        return (spanned != null) ? spanned.toString() : "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the pending three-minute task if the screen closes earlier.
        if (timer != null) {
            timer.cancel();
        }
        if (serviceBound) {
            // playAudio also called startService, so unbinding alone would leave the service
            // running; it is stopped explicitly here, and any exception from this block is
            // ignored.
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
        if (myBroadCastReceiver != null) {
            unregisterReceiver(myBroadCastReceiver);
        }
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the binder MediaPlayerService returns on a local bind;
            // player stays null until this callback, so the play button does nothing before it.
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // player keeps its previous reference; only the flag changes.
            serviceBound = false;
        }
    };

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag that onSaveInstanceState stores under "ServiceState", so playAudio
        // sees the saved value after recreation.
        serviceBound = savedInstanceState.getBoolean("ServiceState");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        super.onSaveInstanceState(savedInstanceState);
    }


    private DonutProgress donutProgress;

    /**
     * Toggles the play flag. When not playing, it hides the play button behind the spinner, copies
     * the audio source into My.currentMediaInfo and calls playAudio. For therapy content it also
     * fills the ring and shows the button again at once.
     */
    void play() {

        Utils.delay(20000, new Runnable() {
            @Override
            public void run() {
                isComplete = true;
            }
        });

        // Video content goes to the video player and nothing below runs.
        if (My.currentMeditationContent.has("type") && My.currentMeditationContent.getString("type").equals("video")) {
            Menu.goToActivity(ContentPlayVideoActivity.class, Utils.videoArgs(My.currentMeditationContent));
            return;
        }

        if (isPlay) {

            isPlay = false;

        } else {

            isPlay = true;

            findViewById(R.id.play).setVisibility(View.GONE);
            findViewById(R.id.progressbar).setVisibility(View.VISIBLE);


            if (My.currentMeditationContent.has("audio")) {
                // Therapy meditations store audio per language, so the entry for Utils.myLang() is
                // taken; other types store a single audio string.
                if (My.currentMeditation.has("type") && My.currentMeditation.getString("type").equals("therapy")) {
                    My.currentMediaInfo.put("audio", My.currentMeditationContent.getParseData("audio").getString(Utils.myLang()));
                } else {
                    My.currentMediaInfo.put("audio", My.currentMeditationContent.getString("audio"));
                }
                playAudio();
            }

            ((ImageView) findViewById(R.id.play)).setImageResource(R.drawable.button_pause);

            donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
            // Therapy shows a full ring (1 of 1) and reveals the button right away instead of
            // waiting for a duration broadcast.
            if (contentType.equals("therapy")) {
                donutProgress.setMax(1);
                donutProgress.setProgress(1);
                startProgress();
            }

        }
    }

    /**
     * Starting and also binding keeps the service alive independently of the binding; both are
     * skipped once serviceBound is true.
     */
    void playAudio() {

        Log.i("MediaPlayerService", "playAudio");

        if (!serviceBound) {

            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        }


    }

    void populate() {

        // contentType is read from the parent meditation, not the content item, and stays "" when
        // the key is absent.
        if (My.currentMeditation.has("type")) {
            contentType = My.currentMeditation.getString("type");
        }

        ((TextView) findViewById(R.id.title)).setText(html(My.currentMeditationContent.getParseData("title").getString(Utils.myLang())));
        // Name and description are stored as plain text in the shared media info, next to the
        // audio entry that play adds.
        My.currentMediaInfo.put("name", html(My.currentMeditationContent.getParseData("title").getString(Utils.myLang())));

        ((TextView) findViewById(R.id.description)).setText(html(My.currentMeditationContent.getParseData("excerpt").getString(Utils.myLang())));
        My.currentMediaInfo.put("description", html(My.currentMeditationContent.getParseData("excerpt").getString(Utils.myLang())));

        // The logo loads only when one exists for the current language.
        if (My.currentMeditation.has("logo") && My.currentMeditation.getParseData("logo").has(Utils.myLang())) {

            Image.getImage(My.currentMeditation.getParseData("logo").getString(Utils.myLang()), (ImageView) findViewById(R.id.logo));

        }

        // Non-video content that has audio starts playing as soon as the screen is populated.
        if (!My.currentMeditationContent.has("type") || !My.currentMeditationContent.getString("type").equals("video")) {

            if (My.currentMeditationContent.has("audio")) play();

        }


        ImageView btn_favorite = (ImageView) findViewById(R.id.btn_favorite);
        // The icon reflects whether the parent meditation's object id is already a favorite.
        if (UserManager.Favorites.exists(My.currentMeditation.getObjectId())) {
            btn_favorite.setImageResource(R.drawable.baseline_favorite_white);
        } else {
            btn_favorite.setImageResource(R.drawable.baseline_favorite_border_white);
        }

    }


    /**
     * Records the session once. If no duration ever arrived, audioDuration is 0 and 0 minutes are
     * saved; the callback only logs.
     */
    void saveActivity() {
        // The flag blocks a second save even if completion is reported again.
        if (isSaved) return;
        isSaved = true;
        // Rounded to the nearest whole minute, so 150000 ms gives 3 minutes.
        UserManager.getInstance().saveActivity(My.currentType, Math.round(audioDuration / 60000f), My.currentMeditationContent.getObjectId(), new UserManager.Callback() {
            @Override
            public void done(String str) {
                Log.i(TAG, "Atividade salva");
            }
        });
    }


    void setEvents() {

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before the service connects are ignored.
                if (player == null) return;
                // The icon changes immediately; a later play or pause broadcast calls updateBtn
                // again with the same value.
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
            public void onClick(View view) {
                finish();
            }
        });

        ((ImageView) findViewById(R.id.btn_favorite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageView btn_favorite = (ImageView) view;

                // Toggles membership by the parent meditation's id and swaps the icon to match;
                // the event is logged in either case.
                if (UserManager.Favorites.exists(My.currentMeditation.getObjectId())) {
                    UserManager.Favorites.remove(My.currentMeditation.getObjectId());
                    btn_favorite.setImageResource(R.drawable.baseline_favorite_border_white);
                } else {
                    UserManager.Favorites.add(My.currentMeditation.getObjectId());
                    btn_favorite.setImageResource(R.drawable.baseline_favorite_white);
                }

                Answers.getInstance().logCustom(new CustomEvent("Favorite"));

            }
        });

    }


    void setFinished() {

        // Only the view changes are posted through runOnUiThread; everything after this block runs
        // directly in the caller.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The progress view puffs out and is hidden, the success view scales in and is
                // made visible, and the title puffs out, then reappears with the success text.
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
                        ((TextView) findViewById(R.id.title)).setText(R.string.meditacao_success_title);
                        ((TextView) findViewById(R.id.title)).setVisibility(View.VISIBLE);
                    }
                }).animate();


            }
        });

        // Non-subscribers are sent to the subscribe screen tagged with the campaign "Blocked
        // Content".
        if (!My.isSubscriber) {
            My.StartCheckoutCampaign = "Blocked Content";
            Menu.goToActivity(SubscribeActivity.class);
        }

        // The prompt is offered while the "Play Store Review" cache key is unset, and only the
        // positive button sets it. Declining leaves it unset, so the prompt can appear again after
        // a later session.
        if (Cache.getInstance().get("Play Store Review") == null) {

            ArrayList<Map<String, Object>> activities = UserManager.getInstance().getArrayMap("activities");

            // More than one entry is required, so two stored activities is the first count that
            // shows the dialog; the list is read before saveActivity runs below.
            if (activities != null && activities.size() > 1) {

                Answers.getInstance().logCustom(new CustomEvent("Play Store Review").putCustomAttribute("Show", "Yes"));


                AlertDialog.Builder builder;
                // Lollipop and later get the Material light alert theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(this);
                }

                builder.setTitle(R.string.title_alert_review)
                        .setMessage(R.string.message_alert_review)
                        .setPositiveButton(R.string.alert_review_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Answers.getInstance().logCustom(new CustomEvent("Play Store Review").putCustomAttribute("Action", "Yes"));
                                Menu.openPlayStore();
                                Cache.getInstance().save("Play Store Review", "Yes");
                            }
                        })
                        .setNegativeButton(R.string.alert_review_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Answers.getInstance().logCustom(new CustomEvent("Play Store Review").putCustomAttribute("Action", "No"));
                            }
                        });

                builder.create();

                builder.show();

            }

        }

        // Saving comes last. Cancelling the timer freezes isOk at the value it had when the audio
        // completed.
        saveActivity();
        timer.cancel();

    }

    /**
     * Swaps the spinner for the play button: the spinner scales out, then the button scales in and
     * becomes visible.
     */
    void startProgress() {

        // The flag is set before the view checks, so the animation is attempted at most once, even
        // if a view was missing or a later duration broadcast arrives.
        if (inProgress) return;
        inProgress = true;

        if (findViewById(R.id.progressbar) == null) return;
        if (findViewById(R.id.play) == null) return;

        new ScaleOutAnimation(findViewById(R.id.progressbar)).setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                new ScaleInAnimation(findViewById(R.id.play)).setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.play).setVisibility(View.VISIBLE);
                    }
                }).animate();
            }
        }).animate();

    }

    /**
     * 0 shows the play icon and marks the audio paused; any other value shows pause and marks it
     * playing.
     */
    void updateBtn(int i) {
        Log.i(TAG, "updateBtn " + i);
        if (i == 0) {
            isPlay = false;
            ((ImageView) findViewById(R.id.play)).setImageResource(R.drawable.button_play);
        } else {
            isPlay = true;
            ((ImageView) findViewById(R.id.play)).setImageResource(R.drawable.button_pause);
        }
    }

    /**
     * Maps each extra of a BROADCAST_ACTION intent to a screen update, in a fixed order, so one
     * intent can carry several of them.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each extra defaults to -1 when absent, so only extras with a value of 0 or more are
            // acted on.
            int duration = intent.getIntExtra("duration", -1);
            int seek = intent.getIntExtra("position", -1);
            int error = intent.getIntExtra("error", -1);
            int complete = intent.getIntExtra("complete", -1);
            int play = intent.getIntExtra("play", -1);
            int pause = intent.getIntExtra("pause", -1);

            // Sets the ring's maximum to the duration and resets it to 0, so later position extras
            // fill it in proportion. For example, duration 600000 with position 300000 shows half.
            if (duration > -1) {
                audioDuration = duration;
                donutProgress.setMax(duration);
                donutProgress.setProgress(0);
                startProgress();
            }

            if (seek > -1) {
                donutProgress.setProgress(seek);
            }

            // Any complete value of 0 or more ends the session through setFinished.
            if (complete > -1) {
                setFinished();
            }

            // The play and pause extras change only the icon and isPlay, never the player itself.
            if (play > -1) {
                updateBtn(1);
            }

            if (pause > -1) {
                updateBtn(0);
            }

        }
    }
}

/*
 * Shows one meditation content item taken from the shared My state and plays its audio through the
 * AudioPlayer singleton, or sends video items to ContentPlayVideoActivity. onCreate resets the
 * player, fills the views through populate, which in turn calls play, and arms a three-minute
 * timer. play toggles pause and start, and its first start registers a Callback whose events drive
 * the play button, the donut progress and, for "musics" meditations, the step to the next playlist
 * item. setFinished shows the success views and may open the subscription screen or a review
 * prompt.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Plays the audio of My.currentMeditationContent and sends video content to ContentPlayVideoActivity.
 * After three minutes, or when playback finishes, the session is saved once.
 */
public class MeditacaoPlayActivity extends Activity {

    Activity activity;
    String TAG = "MeditacaoPlayActivity";
    /**
     * isPlay follows the play button: true while it shows pause. isComplete is set 20 seconds
     * after each play call.
     */
    private boolean isPlay = false, isComplete = false;
    /**
     * When it equals "therapy", progress ticks are ignored and the donut is shown full.
     */
    private String contentType = "";
    /**
     * isOk is set only by the three-minute timer; isSaved lets saveActivity run once even though
     * both setFinished and onDestroy call it.
     */
    private boolean isOk = false, isSaved = false;
    private int audioPosition = 0;
    private DonutProgress donutProgress;
    /**
     * Holds only the three-minute timer; cancelled in onDestroy and setFinished.
     */
    private Timer timer;

    /**
     * Shrinks the progress bar, then scales the play button in and makes it visible at the end;
     * runs on every onPlay, and returns early when either view is missing.
     */
    void animations() {

        if(findViewById(R.id.progressbar) == null || findViewById(R.id.play) == null) return;

        Animation openAnimation = new ScaleOutAnimation(findViewById(R.id.progressbar)).setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                new ScaleInAnimation(findViewById(R.id.play)).setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.play).setVisibility(View.VISIBLE);
                    }
                }).animate();
            }
        });
        openAnimation.animate();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Converts HTML to Spanned and keeps its plain text, so "<b>Calm</b>" becomes "Calm"; a null
     * input or null result gives "".
     */
    String html(String v){

        if(v == null) return "";

        Spanned spanned = Html.fromHtml(v);
        if (spanned != null) return spanned.toString();
        else return "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meditacao_play);
        
        // In both early returns the screen keeps the bare layout with no player, listeners or
        // timer; onDestroy copes because timer stays null.
        if(Utils.verifyRestartApp(this)) return;
        if(My.currentMeditationContent == null) return;

        // setContext releases any earlier player, so audio left from a previous screen stops
        // before this one loads.
        AudioPlayer.getInstance().setContext(getBaseContext());
        activity = this;
        My.meditationVideoPlayed = false;

        // Video items finish this screen and open the video player, but populate and setEvents
        // still run below; populate's own type check keeps play from starting.
        if(My.currentMeditationContent.has("type") && My.currentMeditationContent.getString("type").equals("video")){
            finish();
            Menu.goToActivity(ContentPlayVideoActivity.class, Utils.videoArgs(My.currentMeditationContent));
        }
        populate();
        setEvents();

        RelativeLayout img = (RelativeLayout) findViewById(R.id.bg1);
        // The bitmap is used once as the background and then cleared so a later screen does not
        // pick it up.
        if(My.printscreen != null){
            img.setBackgroundDrawable(new BitmapDrawable(getResources(), My.printscreen));
            My.printscreen = null;
        }

        // after three minutes, leaving the screen saves the activity
        timer = new Timer();
        final TimerTask hourlyTask = new TimerTask () {
            @Override
            public void run () {
                isOk = true;
            }
        };
        // 60000 * 3 = 180000 ms; the timer thread only sets the flag.
        timer.schedule(hourlyTask, 60000 * 3);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops audio and its position timer; the save below uses the last position stored by
        // onRunning.
        AudioPlayer.getInstance().release();
        if (timer != null) timer.cancel();
        if (isOk){
            saveActivity();
        }
    }

    void pauseSound(){
        AudioPlayer.getInstance().pause();
    }
    /**
     * Each call schedules isComplete after 20000 ms, whichever branch it then takes. With isPlay
     * true it pauses; otherwise it resumes a loaded player or, the first time, registers callbacks
     * and loads the audio.
     */
    void play() {

        Utils.delay(20000, new Runnable() {
            @Override
            public void run() {
                isComplete = true;
            }
        });

        // Here the video screen opens without finishing this one.
        if(My.currentMeditationContent.has("type") && My.currentMeditationContent.getString("type").equals("video")){
            Menu.goToActivity(ContentPlayVideoActivity.class, Utils.videoArgs(My.currentMeditationContent));
            return;
        }

        if (isPlay) {
            isPlay = false;
            pauseSound();
        } else {
            isPlay = true;
            // Because AudioPlayer keeps isPlaying true after pause, this branch resumes a paused
            // player instead of loading the file again.
            if(AudioPlayer.getInstance().isPlaying()){
                playSound();
                return;
            }
            // The spinner replaces the play button until onPlay runs animations to swap them back.
            findViewById(R.id.play).setVisibility(View.GONE);
            findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
            if (My.currentMeditationContent.has("audio")) {
                // For "therapy" meditations the "audio" field holds one URL per language, picked
                // with Utils.myLang; other types store a single URL string.
                if (My.currentMeditation.has("type") && My.currentMeditation.getString("type").equals("therapy")) {
                    ParseData audios = My.currentMeditationContent.getParseData("audio");
                    My.currentMediaInfo.put("audio", audios.getString(Utils.myLang()));
                }
                else My.currentMediaInfo.put("audio", My.currentMeditationContent.getString("audio"));

                AudioPlayer.getInstance().setListeners(new AudioPlayer.Callback() {
                    @Override
                    public void onComplete() {
                        // For "musics", completion advances My.currentIndexPlaylist and finishes
                        // past the last item or at a locked item for a non-subscriber. Example:
                        // with 3 items and index 2, the index becomes 3, 3 <= 3, so setFinished
                        // runs.
                        if (My.currentMeditation.has("type") && My.currentMeditation.getString("type").equals("musics")) {
                            List<ParseData> currentMeditationsContents = My.currentMeditationsContents;
                            My.currentIndexPlaylist++;
                            if(currentMeditationsContents.size() <= My.currentIndexPlaylist) setFinished();
                            else {
                                ParseData music = currentMeditationsContents.get(My.currentIndexPlaylist);
                                if ((music.has("isFree") && music.getBoolean("isFree")) || My.isSubscriber) {
                                    My.currentRelax = currentMeditationsContents.get(My.currentIndexPlaylist);
                                    My.currentMeditationContent = currentMeditationsContents.get(My.currentIndexPlaylist);
                                    // On the UI thread the old player is released and isPlay
                                    // reset, so populate's call to play loads the new item from
                                    // scratch.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioPlayer.getInstance().release();
                                            isPlay = false;
                                            populate();
                                        }
                                    });

                                } else setFinished();
                            }
                        }
                        else setFinished();
                    }

                    @Override
                    public void onPause() {
                        isPlay = false;
                        if(findViewById(R.id.play) != null) {
                            ImageView playButton = (ImageView) findViewById(R.id.play);
                            playButton.setImageResource(R.drawable.button_play);
                        }
                    }
                    @Override
                    public void onPlay() {

                        animations();

                        isPlay = true;
                        if(findViewById(R.id.play) != null) {
                            ImageView playButton = (ImageView) findViewById(R.id.play);
                            playButton.setImageResource(R.drawable.button_pause);
                        }

                    }
                    @Override
                    public void onRunning(final int currentTime, final int duration) {

                        // Therapy content shows no moving progress, so ticks are dropped.
                        if(contentType.equals("therapy")) return;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The position in ms. saveActivity turns it into minutes.
                                audioPosition = currentTime;
                                donutProgress.setMax(duration);
                                donutProgress.setProgress(currentTime);

                            }
                        });
                    }
                });

                playSound();
            }
            // The button shows pause right away, before preparation finishes.
            ImageView playButton = (ImageView) findViewById(R.id.play);
            playButton.setImageResource(R.drawable.button_pause);

            // Assigned after the callback is registered; onRunning only uses it inside
            // runOnUiThread.
            donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
            // Max 1 and progress 1 draw a full ring for therapy.
            if(contentType.equals("therapy")){
                donutProgress.setMax(1);
                donutProgress.setProgress(1);
            }

        }
    }

    /**
     * Resumes a player already loaded; otherwise loads on a new thread because AudioPlayer.play
     * prepares synchronously and would block the UI thread.
     */
    void playSound(){

        if(AudioPlayer.getInstance().isPlaying()){
            AudioPlayer.getInstance().resume();
        }
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AudioPlayer.getInstance().play((String) My.currentMediaInfo.get("audio"));
                }
            }).start();
        }
    }

    /**
     * Reads contentType, puts title and excerpt both into the views and into My.currentMediaInfo,
     * loads the logo when it has an entry for the current language, starts play for non-video
     * items with audio, and sets the favorite icon.
     */
    void populate() {

        if (My.currentMeditation.has("type")) {
            contentType = My.currentMeditation.getString("type");
        }
        ((TextView) findViewById(R.id.title)).setText(html(My.currentMeditationContent.getParseData("title").getString(Utils.myLang())));
        My.currentMediaInfo.put("name", html(My.currentMeditationContent.getParseData("title").getString(Utils.myLang())));
        ((TextView) findViewById(R.id.description)).setText(html(My.currentMeditationContent.getParseData("excerpt").getString(Utils.myLang())));
        My.currentMediaInfo.put("description", html(My.currentMeditationContent.getParseData("excerpt").getString(Utils.myLang())));

        if (My.currentMeditation.has("logo") && My.currentMeditation.getParseData("logo").has(Utils.myLang())) {
            Image.getImage(My.currentMeditation.getParseData("logo").getString(Utils.myLang()), (ImageView) findViewById(R.id.logo));
        }
        if((!My.currentMeditationContent.has("type") || !My.currentMeditationContent.getString("type").equals("video")) && My.currentMeditationContent.has("audio")){
            play();
        }

        ImageView btn_favorite = (ImageView) findViewById(R.id.btn_favorite);
        // Favorites are keyed by the meditation's id, not the content item's, so every item of a
        // playlist shares one state.
        if (UserManager.Favorites.exists(My.currentMeditation.getObjectId())) {
            btn_favorite.setImageResource(R.drawable.baseline_favorite_white);
        } else {
            btn_favorite.setImageResource(R.drawable.baseline_favorite_border_white);
        }
    }
    /**
     * Sends My.currentType, the rounded minutes and the content id; the callback logs the same
     * message whatever error it receives.
     */
    void saveActivity(){

        if (isSaved) return;
        isSaved = true;
        // Rounded to the nearest whole minute. For example, 179999 ms gives 3 minutes.
        int totalMinutos = Math.round(audioPosition / 60000f);
        // The id is read at save time, so for a playlist it is the last item reached.
        UserManager.getInstance().saveActivity(My.currentType, totalMinutos, My.currentMeditationContent.getObjectId(), new UserManager.Callback() {
            @Override
            public void done(String error) {
                Log.i(TAG, "Atividade salva");
            }
        });

    }

    void setEvents() {

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles the meditation in favorites, sets the icon directly from the new state and logs
        // a "Favorite" event.
        findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView btn_favorite = (ImageView) v;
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

    /**
     * Called from onComplete, so the view animations are posted to the UI thread: the progress
     * area puffs out, the success view scales in and the title is replaced with the success text.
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

                new PuffOutAnimation(findViewById(R.id.title)).setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((TextView) findViewById(R.id.title)).setText(R.string.meditacao_success_title);
                        ((TextView) findViewById(R.id.title)).setVisibility(View.VISIBLE);
                    }
                }).animate();
            }
        });

        // Non-subscribers are sent to SubscribeActivity with the campaign label set first.
        if (!My.isSubscriber) {
            My.StartCheckoutCampaign = "Blocked Content";
            Menu.goToActivity(SubscribeActivity.class);
        }

        // The prompt shows only while the cache key is absent and the user has more than one
        // recorded activity; only Yes stores the key, so after No it can show again.
        if (Cache.getInstance().get("Play Store Review") == null) {
            ArrayList<Map<String, Object>> activities = UserManager.getInstance().getArrayMap("activities");
            if(activities != null && activities.size() > 1) {
                Answers.getInstance().logCustom(new CustomEvent("Play Store Review").putCustomAttribute("Show", "Yes"));
                AlertDialog.Builder builder;
                // The Material alert theme is used on API 21 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(MeditacaoPlayActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(MeditacaoPlayActivity.this);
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
        // Saving here sets isSaved, so onDestroy will not save a second time.
        saveActivity();
        timer.cancel();

    }
}

/*
 * Shows one content item, taken from Content.current(), as a list of track cards. Each tapped card
 * leads to the player or, for locked content, to the subscribe screen. onCreate fills the static
 * header and favorite state, then populate loads the track list asynchronously. When the list
 * arrives, createLayout builds the cards, reads the cached free-content ids and calls
 * checkIsOffline, which wires the offline switch. The offline download stores each track's audio
 * in the cache directory under an objectId-plus-index name, and a shared counter plus a
 * self-rescheduling Runnable drive the progress label. The activity also builds a share link
 * through a callable function and shows a feeling survey at most once per day, backed by Cache
 * entries keyed by language and uid.
 */
package br.com.lorderen.zen.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.fragments.EvaluateFeelingFragment;
import br.com.lorderen.zen.models.Content;
import br.com.lorderen.zen.models.ContentData;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.NetworkUtils;
import br.com.lorderen.zen.utils.Utils;

import com.bumptech.glide.Glide;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.functions.FirebaseFunctions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Registers as the listener for EvaluateFeelingFragment, which is shown through
 * openEvaluateFeelingFrag when a survey is due.
 */
public class ContentActivity extends AppCompatActivity implements EvaluateFeelingFragment.onSaveEvaluationListener {
    String TAG = "ContentActivity";
    String SHARINGADDRESS = "http://share-host.example/share/";
    LayoutInflater inflater;
    View viewContent;
    Activity activity;
    List<ContentData> list;
    boolean layoutCreated = false;
    /**
     * True whenever the "forceFree" argument is present at all, whatever its value. It lets
     * non-subscribers reach the player and shows the play icon instead of the padlock.
     */
    boolean forceFree = false;
    String invitelink = null;
    /**
     * Id of a track to open directly once the list loads. It is cleared after it is used, so later
     * calls to populate do not reopen the track.
     */
    String trackId = null;
    /**
     * Free-content ids read from the cache in createLayout. Null means no cache entry exists for
     * the current language and uid.
     */
    ArrayList<String> cachedFreeContentsList = null;
    /**
     * Number of tracks that are ready offline. It is compared with Content.tracks().size() in
     * isDownloadFinish.
     */
    int successDownload = 0;
    /**
     * Flipped on each run of the flashing Runnable so that fades alternate between out and in.
     */
    private boolean isTextVisible = true;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. All
     * flashing-text posts and removals go through this one instance.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setContentView(this, R.layout.activity_content);
        activity = this;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the presence of the argument is tested; a null result leaves content gated by
        // subscription.
        forceFree = (Nav.getArg(this, "forceFree") != null);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("trackId")) {
                trackId = getIntent().getStringExtra("trackId");
                // While a direct-open track is pending, the curve view stays hidden. onResume
                // shows it again only after trackId has been cleared.
                if (trackId != null) {
                    findViewById(R.id.curve).setVisibility(View.INVISIBLE);
                }
            }
        }

        // Crashlytics breadcrumb, so crash reports show that this screen was opened.
        FirebaseCrashlytics.getInstance().log("open ContentActivity");

        // Every later step reads Content.current(). Without it the screen stays empty and only the
        // error is reported and shown.
        if (Content.current() != null) {
            prePopulate();
            populate();
            setEvents();

            // The screen event is sent only when id, category and title are all present; the title
            // is stripped of HTML first.
            if (Content.current().getObjectId() != null &&
                    Content.current().getString("category") != null &&
                    Content.current().getString("title") != null) {
                Bundle analyticsBundle = new Bundle();
                analyticsBundle.putString("title", "Content");
                analyticsBundle.putString("id", Content.current().getObjectId());
                analyticsBundle.putString("category", Content.current().getString("category"));
                analyticsBundle.putString("name", Utils.stripHtml(Content.current().getString("title")));
                Utils.analyticsEvents(this, "app_screen", null, null, analyticsBundle);
            }

            Log.i(TAG, String.valueOf(list));
            // Survey handling runs once per onCreate, independent of the track list loading.
            checkSurveyCache();
        } else {
            try {
                // Throwing and catching at once gives Crashlytics an exception with a stack trace
                // from this point.
                throw new RuntimeException("Error 643");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Utils.shortMsg("Error 643");
            }
        }
    }

    @Override
    public void onResume() {
        AppManager.getInstance().onResume(this, null);
        if (trackId == null) {
            findViewById(R.id.curve).setVisibility(View.VISIBLE);
        }
        // The list is non-null only after a first load has finished. When returning to the screen,
        // the tracks are reloaded after two seconds so that check icons and lock state reflect any
        // change.
        if (list != null) {
            Handler h = new Handler();
            h.postDelayed(() -> populate(), 2000);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending flashing-text post so it cannot run against views after destruction.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable);
    }

    /**
     * Finds the track whose objectId equals trackId and opens the player on it. The playlist
     * position is 1-based: a match at index 2 gives position 3. After a match trackId is null, and
     * since equals(null) is false, no later iteration matches.
     */
    private void openContentPlayInstantly() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getObjectId().equals(trackId)) {
                My.currentType = "meditate";
                Content.currentTrack(list.get(i));
                Content.playlistPostion(i + 1);
                Nav.goToActivity(activity, ContentPlayActivity.class, false);
                trackId = null;
            }
        }
    }

    /**
     * Each card's tag holds its list index, set in createLayout. Content whose id is in the cached
     * free list always opens the player, with a category extra when one exists. Otherwise a
     * non-subscriber without forceFree is sent to the subscribe screen with the paywall campaign
     * fields set. Everyone else opens the player.
     */
    View.OnClickListener onClickHit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            My.currentType = "meditate";


            Log.i(TAG, String.valueOf(list));

            // The current track and its 1-based position are set before navigating, because the
            // next screen reads them from Content.
            Content.currentTrack(list.get(pos));
            Content.playlistPostion(pos + 1);

            if (cachedFreeContentsList != null && cachedFreeContentsList.contains(Content.current().getId())) {
                if (Content.current().getString("category") != null) {
                    String[] extras = {"category=" + Content.current().getString("category")};
                    Nav.goToActivity(activity, ContentPlayActivity.class, extras);
                } else {
                    Nav.goToActivity(activity, ContentPlayActivity.class, false);
                }
            } else if (!My.isSubscriber && !forceFree) {
                My.StartCheckoutCampaign = "Blocked Content";
                My.paywallAnalyticsEvent = Utils.stripHtml(Content.current().getString("title"));
                Nav.goToActivity(activity, SubscribeActivity.class, false);
            } else {
                Nav.goToActivity(activity, ContentPlayActivity.class, false);
            }
        }
    };

    /**
     * Keeps only the minutes part modulo 60. For example, 900 s gives 15 and "15 min", while 3725
     * s gives 62 % 60 = 2 and "02 min".
     */
    public static String convertSecondsToMinutes(long duration) {
        long minutes = (duration / 60) % 60;
        return String.format("%02d", minutes) + " min";
    }

    /**
     * The survey language is the stored app language, unless the system language is pt, en or es
     * and the user never chose one. A cached survey for this language and uid goes to the day
     * check. Without one, the function is called unless the daily marker already holds today's
     * date.
     */
    private void checkSurveyCache(){
        LocaleManager localeManager = new LocaleManager();

        String lang = localeManager.getLanguage(this);
        String systemLocale = Utils.getSystemLanguage();

        if( (systemLocale.equals("pt") || systemLocale.equals("en") || systemLocale.equals("es")) && !localeManager.isUserSet(this)){
            lang = systemLocale;
        }

        // A null uid is concatenated as the text "null", so the cache key is still well formed.
        String uid = UserManager.getInstance().getUid();

        Map<String, Object> currentSurvey = Cache.getInstance().getMap(lang + "-current_user_survey_uid_" + uid);
        if(currentSurvey != null){
            this.checkShouldShowEvaluateFeelingModal(lang, uid, (HashMap) currentSurvey);
           return;

        } else {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String todayStr = sdf.format(cal.getTimeInMillis());

            // The marker is written only when the function answers with an error. Successful
            // answers are cached as a survey instead, and that cache entry is checked first.
            if(Cache.getInstance().get("isSurveyFunctionCalledThisDay") == null ||
                    !Cache.getInstance().get("isSurveyFunctionCalledThisDay").equals(todayStr)){

                this.callSurveyFunction(lang, uid);
            }
        }
    }

    /**
     * Saves the survey under the same language and uid key that checkSurveyCache reads, then shows
     * it.
     */
    private void populateEvaluateFeelingModal(String languageCode, String currentUserId, HashMap<String, Object> survey){
        Cache.getInstance().save(languageCode + "-current_user_survey_uid_" + currentUserId, survey);

        openEvaluateFeelingFrag(survey);
    }

    /**
     * Compares calendar days only. Both dates are formatted to yyyy-MM-dd and parsed back, so the
     * time of day drops out. A survey stamped yesterday at 23:00 and checked today at 08:00 counts
     * as older and is fetched again. A survey from today is shown only if alreadyShownToday is
     * false.
     */
    private void checkShouldShowEvaluateFeelingModal(String lang, String uid, HashMap<String, Object> currentSurvey){

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todayStr = sdf.format(cal.getTimeInMillis());

        // SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds, which is
        // how timeMillis is stored in callSurveyFunction.
        String surveyStr = sdf.format(currentSurvey.get("timeMillis"));

        Date today = new Date();
        Date surveyDate = new Date();
        try {
            today = sdf.parse(todayStr);
            surveyDate = sdf.parse(surveyStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(today == null) return;

        if(today.after(surveyDate)){
            callSurveyFunction(lang, uid);
        }else {

            // requireNonNull throws if the cached map lacks alreadyShownToday. The value is read
            // through its text so that both a Boolean and a String work.
            boolean isShownToday = Boolean.parseBoolean(Objects.requireNonNull(currentSurvey.get("alreadyShownToday")).toString());
            if(!isShownToday){
                populateEvaluateFeelingModal(lang, uid, currentSurvey);
            }
        }
    }

    /**
     * Runs only when the setup info names a survey group under survey_content_screen. The uid is
     * sent only when it is non-null. The Task listeners have no executor, so they run on the main
     * thread and may touch views.
     */
    private void callSurveyFunction(String languageCode, String currentUserId){
        Log.i(TAG, "callSurveyFunction");
        if(My.setupInfo != null && My.setupInfo.get("survey_content_screen") != null){
            Map<String, Object> quesParams = new HashMap<>();

            if(currentUserId != null) {
                quesParams.put("uid", currentUserId);
            }
            quesParams.put("group_id", My.setupInfo.get("survey_content_screen").toString());

            FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();
            mFunctions.getHttpsCallable("zenapp_survey")
                    .call(quesParams)
                    .addOnSuccessListener((httpsCallableResult) -> {
                        if (httpsCallableResult.getData() != null) {
                            HashMap<String, Object> result = (HashMap<String, Object>) httpsCallableResult.getData();
            
                            Log.i(TAG, result.toString());
                            // A result without "error" is stamped with the fetch time and marked
                            // not shown, then saved and shown. Saving it again afterwards writes
                            // the same map under the same key.
                            if(result.get("error") == null) {
                                result.put("timeMillis", Calendar.getInstance().getTimeInMillis());
                                result.put("alreadyShownToday", false);
                                populateEvaluateFeelingModal(languageCode, currentUserId, result);
    
                                Cache.getInstance().save(languageCode + "-current_user_survey_uid_" + currentUserId, result);
                            }else{
                                Calendar cal = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                String todayStr = sdf.format(cal.getTimeInMillis());
    
                                // Recording today's date stops checkSurveyCache from calling the
                                // function again until the day changes.
                                Cache.getInstance().save("isSurveyFunctionCalledThisDay", todayStr);
    
                                String errorMsg = (String)result.get("error");
                                try {
                                    throw new RuntimeException("zenapp_survey httpsCallableResult null: " + errorMsg);
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                            
                        }else{
                            try {
                                throw new RuntimeException("zenapp_survey httpsCallableResult null");
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    })
                    .addOnFailureListener((e) -> {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.i(TAG, "zenapp_survey failed");
                    })
                    .addOnCanceledListener(() -> {
                        Log.i(TAG, "zenapp_survey cancelled");
                    });
        }
    }

    /**
     * Starts the fade loop at once. It keeps rescheduling itself until something removes the
     * Runnable from handler: isDownloadFinish, showNotDownloaded or onDestroy.
     */
    private void startFlashingText() {
        handler.postDelayed(runnable, 0);
    }

    // Fades the offline text in and out, rescheduling itself after each fade
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Animation animation;

            // The direction depends on isTextVisible. Flipping it before the animation starts
            // makes the next run fade the other way.
            if (isTextVisible) {
                animation = new AlphaAnimation(1.0f, 0.0f);
            } else {
                animation = new AlphaAnimation(0.0f, 1.0f);
            }

            isTextVisible = !isTextVisible;
            // Each fade lasts 200 ms and is followed by a 500 ms wait, so one fade out or fade in
            // takes about 700 ms.
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Rescheduling from onAnimationEnd, and not on a fixed timer, keeps fades from
                    // overlapping.
                    handler.postDelayed(runnable, 500);
                }
            });

            TextView textOffline2;
            textOffline2 = findViewById(R.id.textOffline2);
            textOffline2.startAnimation(animation);
        }
    };

    void download() {
        Log.i(TAG, "download contents");
        // Resets the counter so a repeated download starts counting from zero.
        successDownload = 0;
        findViewById(R.id.textOffline2).setVisibility(View.VISIBLE);
        startFlashingText();
        // With no network, the UI goes back to its not-downloaded state before any file is
        // requested. The flashing text started above is stopped and hidden again.
        if (!NetworkUtils.INSTANCE.isNetworkAvailable(getApplicationContext())) {
            Utils.showInternetAlert(this, (ConstraintLayout) findViewById(R.id.curve));
            showNotDownloaded();
            return;
        }
        // The downloader is initialized with default settings on every download.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .build();
        PRDownloader.initialize(getApplicationContext(), config);

        // Each track with non-empty audio is saved as objectId plus its index plus ".mp3". For
        // example, objectId "abc" at index 0 becomes "abc0.mp3". checkIsOffline and the switch-off
        // branch build the same name, so the index must stay part of it. A track without audio
        // counts as done at once.
        for (int i = 0; i < Content.tracks().size(); i++) {
            if (Content.tracks().get(i).getString("audio") != null && !Content.tracks().get(i).getString("audio").equals("")) {
                if (Content.tracks().get(i).getString("audio") == null) continue;
                PRDownloader.download(Content.tracks().get(i).getString("audio"), getCacheDir().getAbsolutePath(), "/" + Content.tracks().get(i).getObjectId() + i + ".mp3").build().start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Each completed file adds one and then re-checks whether every track is
                        // now counted.
                        successDownload++;
                        isDownloadFinish();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("PRDownloader", "onError: " + error.isConnectionError() + "    " + error.isServerError());
                        // Any one failed file shows an error alert and returns the switch to off.
                        Utils.showAlert(ContentActivity.this, "", getString(R.string.errordata));
                        showNotDownloaded();
                    }
                });
            } else {
                successDownload++;
                isDownloadFinish();
            }
        }
    }

    /**
     * Example: three tracks, one without audio. That track counts immediately (1/3), and the two
     * downloads raise the count to 3/3. Only then is the "offline_" marker saved for this content
     * and the switch shown as available.
     */
    void isDownloadFinish() {

        Log.i(TAG, "isDownloadFinish: " + successDownload + "/" + Content.tracks().size());

        // Finished means every track counted once. An onError call never increments the counter,
        // so after any failed file this block is not reached; onError resets the UI and stops the
        // flashing text instead.
        if (Content.tracks().size() == successDownload) {
            Log.i(TAG, "download finish");
            // The cache marker records that this content is stored offline; the switch-off branch
            // removes it.
            Cache.getInstance().save("offline_" + Content.current().getObjectId(), "yes");

            ((TextView) findViewById(R.id.textOffline)).setText(R.string.disponivel_offline);
            findViewById(R.id.switchDownload).setVisibility(View.VISIBLE);
            findViewById(R.id.progressBarDownload).setVisibility(View.GONE);
            findViewById(R.id.textOffline2).setVisibility(View.GONE);
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Puts the offline block back in its not-downloaded state: switch off and shown, the download
     * label, no progress, and the flashing text stopped and hidden.
     */
    void showNotDownloaded() {
        ((Switch) findViewById(R.id.switchDownload)).setChecked(false);
        findViewById(R.id.switchDownload).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textOffline)).setText(R.string.baixar_conteudo);
        findViewById(R.id.progressBarDownload).setVisibility(View.GONE);
        findViewById(R.id.textOffline2).setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
    }

    void checkIsOffline() {

        // Content without a category, and podcasts and series, get no offline block and no switch
        // listener.
        if (Content.current().getString("category") == null || Content.current().getString("category").equals("podcasts") || Content.current().getString("category").equals("series")) {
            findViewById(R.id.offline).setVisibility(View.GONE);
            return;
        } else
            findViewById(R.id.offline).setVisibility(View.VISIBLE);

        // Counts track files already present in the cache directory under the same names that
        // download writes.
        int found = 0;
        for (int i = 0; i < Content.tracks().size(); i++) {
            String filePath = getCacheDir().getAbsolutePath() + "/" + Content.tracks().get(i).getObjectId() + i + ".mp3";
            File file = new File(filePath);
            if (file.exists()) {
                found++;
            }
        }

        // With all files present, the switch is turned on without downloading and the finish state
        // is applied. With zero tracks, both counts are 0, so the content is marked offline.
        if (found == Content.tracks().size()) {
            // On the first call the listener is not yet attached, so this toggle does not start a
            // download. On later calls the switch is usually already checked, so no toggle
            // happens.
            if (!((Switch) findViewById(R.id.switchDownload)).isChecked()) {
                ((Switch) findViewById(R.id.switchDownload)).toggle();
                ((TextView) findViewById(R.id.textOffline)).setText(R.string.carregando_conteúdos_offline);
            }
            successDownload = found;
            isDownloadFinish();
        } else {
            // A partial count from the file scan stays local, so it neither carries into nor
            // resets the counter of a running download.
        }

        ((Switch) findViewById(R.id.switchDownload)).setOnCheckedChangeListener((compoundButton, b) -> {
            // For a non-subscriber, turning the switch on shows the offline dialog and toggles it
            // back off. That toggle fires this listener again with false, which returns here
            // without deleting anything.
            if (!My.isSubscriber) {
                if (b) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
                    builder.setMessage(R.string.offline_message).setTitle(R.string.offline_title);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    ((Switch) findViewById(R.id.switchDownload)).toggle();
                }
                return;
            }

            // Turning the switch on hides it, shows progress and starts download. The switch comes
            // back through isDownloadFinish or showNotDownloaded.
            if (b) {
                findViewById(R.id.switchDownload).setVisibility(View.GONE);
                findViewById(R.id.progressBarDownload).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textOffline)).setText(R.string.baixando_conteúdos_offline);

                download();

            } else {
                // Turning the switch off removes the offline marker and deletes each track file
                // that exists, using the same name built in download.
                Cache.getInstance().remove("offline_" + Content.current().getObjectId());

                for (int i = 0; i < Content.tracks().size(); i++) {
                    String filePath = getCacheDir().getAbsolutePath() + "/" + Content.tracks().get(i).getObjectId() + i + ".mp3";
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    (((TextView) findViewById(R.id.textOffline))).setText(R.string.baixar_conteudo);
                }
            }
        });
    }

    void setEvents() {
        findViewById(R.id.fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Favorite state is keyed by the content objectId. The icon is swapped to match the new
        // state, the same mapping prePopulate uses.
        findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView favoriteBtn = (ImageView) v;
                if (UserManager.Favorites.exists(Content.current().getObjectId())){
                    UserManager.Favorites.remove(Content.current().getObjectId());
                    favoriteBtn.setImageResource(R.drawable.baseline_favorite_border_white);
                } else {
                    UserManager.Favorites.add(Content.current().getObjectId());
                    favoriteBtn.setImageResource(R.drawable.baseline_favorite_white);
                }
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.analyticsEvents(ContentActivity.this, "app_action", "Share Content", null,null);
                invitelink = String.format("%s%s%s%s", SHARINGADDRESS,  Content.current().getId(), "?invitedby="+ UserManager.getInstance().getUid(), "&content="+ Content.current().getObjectId());

                // The progress dialog is shown before the uid check, so every exit path below has
                // to dismiss it.
                Utils.showProgressDialog(ContentActivity.this);

                // Without a uid the link cannot be requested, so a generic error is shown.
                if(UserManager.getInstance().getUid() == null){
                    Utils.dismissProgressDialog();
                    Utils.alert(ContentActivity.this, getResources().getString(R.string.contact_title_error), getResources().getString(R.string.alert_generic_title));
                    return;
                }
    
                // The request carries the uid plus a params map with action "content" and the
                // content id.
                Map<String, Object> quesParams = new HashMap<String, Object>();
                Map<String, String> params = new HashMap<>();
    
                quesParams.put("uid", UserManager.getInstance().getUid());
                
                params.put("action", "content");
                params.put("contentId", Content.current().getId());
                quesParams.put("params", params);
    
    
                FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();
                mFunctions.getHttpsCallable("zenapp_dynamic_link_create")
                        .call(quesParams)
                                .addOnSuccessListener(httpsCallableResult -> {
                                    Utils.dismissProgressDialog();
                                    if (httpsCallableResult.getData() != null) {
                                        HashMap<String, Object> result = (HashMap<String, Object>) httpsCallableResult.getData();
                                        String link = result.get("dynamicLink") == null ? null : Objects.requireNonNull(result.get("dynamicLink")).toString();
    
                                        Log.i(TAG, ", Share Content link: " + link);
    
                                        if (link == null){
                                            Log.i(TAG, "Share Content link == null");
                                            Utils.alert(ContentActivity.this, getResources().getString(R.string.contact_title_error), getResources().getString(R.string.alert_generic_title));
                                            return;
                                        }
    
                                        String subject = Content.current().getString("description") + "\n\n" + link;
                                        {
                                            Intent i = new Intent(Intent.ACTION_SEND);
                                            i.putExtra(Intent.EXTRA_TEXT, subject);
                                            i.setType("text/plain");
                                            startActivity(Intent.createChooser(i, getResources().getString(R.string.share_quotes_button_label_share)));
                                        }
                                    }else{
                                        Log.i(TAG, "Share Content link httpsCallableResult.data == null");
                                        Utils.alert(ContentActivity.this, getResources().getString(R.string.contact_title_error), getResources().getString(R.string.alert_generic_title));
                                    }
                                })
                                .addOnFailureListener(e -> {
                                    Log.i(TAG, "Share Content Link onFailure");
                                    Utils.dismissProgressDialog();
                                    Utils.alert(ContentActivity.this, getResources().getString(R.string.contact_title_error), getResources().getString(R.string.alert_generic_title));
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                })
                                .addOnCanceledListener(() -> {
                                    Log.i(TAG, ", Share Content Link onCanceled");
                                    Utils.dismissProgressDialog();
                                    Utils.alert(ContentActivity.this, getResources().getString(R.string.contact_title_error), getResources().getString(R.string.alert_generic_title));
                                });
            }
        });
    }

    void prePopulate() {

        // Static header values are set before the list loads, so the screen shows color, images
        // and description at once.
        findViewById(R.id.cor).setBackgroundColor(Content.current().getColor("colorA"));

        // Content with a header image uses the with-header block and its logo view. Otherwise the
        // other block is shown and only the brand logo is loaded.
        if (Content.current().has("header")) {
            findViewById(R.id.withHeader).setVisibility(View.VISIBLE);
            findViewById(R.id.withoutHeader).setVisibility(View.GONE);
            Glide.with(this).load(Content.current().getString("brand")).into(((ImageView) findViewById(R.id.logo_with_header)));
            Glide.with(this).load(Content.current().getString("header")).into(((ImageView) findViewById(R.id.header)));

        } else {
            findViewById(R.id.withHeader).setVisibility(View.GONE);
            findViewById(R.id.withoutHeader).setVisibility(View.VISIBLE);
            Glide.with(this).load(Content.current().getString("brand")).into(((ImageView) findViewById(R.id.logo)));
        }

        ((TextView) findViewById(R.id.description)).setText(Content.current().getString("description"));

        if (Content.current().has("bg")) {
            Glide.with(this).load(Content.current().getString("bg")).into(((ImageView) findViewById(R.id.imagebg)));
        }

        String name = Content.current().getString("author");
        // A missing author is shown as "Zen", with a leading space added for layout.
        if (name == null) {
            name = "Zen";
        }

        ((TextView) findViewById(R.id.txtAuthor)).setText(" " + name);

        ImageView favoriteBtn = (ImageView) findViewById(R.id.btn_favorite);
        // The initial favorite icon uses the same Favorites lookup as the click handler in
        // setEvents.
        if(UserManager.Favorites.exists(Content.current().getObjectId()))
            favoriteBtn.setImageResource(R.drawable.baseline_favorite_white);
        else
            favoriteBtn.setImageResource(R.drawable.baseline_favorite_border_white);
    }

    /**
     * Content.getContentList loads the tracks and then runs the callback, which takes
     * Content.tracks() as the list and builds the cards. createLayout runs before the direct-open
     * check because it refreshes cachedFreeContentsList, which that check reads.
     */
    void populate() {
        Log.i(TAG, "populate " + Content.current());
    
        Content.getContentList(this, (ConstraintLayout) findViewById(R.id.curve), () -> {
                    this.list = Content.tracks();
                    createLayout();
                    if (trackId != null) {
                        // A direct-open track is gated like a card tap. A non-subscriber whose
                        // content id is not in the free list goes to the subscribe screen, and
                        // trackId is cleared so the gate does not fire again.
                        if (!My.isSubscriber && (this.cachedFreeContentsList == null || !this.cachedFreeContentsList.contains(Content.current().getId()))) {
                            trackId = null;
                            My.StartCheckoutCampaign = "Blocked Content";
                            My.paywallAnalyticsEvent = Utils.stripHtml(Content.current().getString("title"));
                            Nav.goToActivity(activity, SubscribeActivity.class, false);
                        } else {
                            openContentPlayInstantly();
                        }
                    }
                }
        );
    }

    void createLayout() {

        LocaleManager localeManager = new LocaleManager();

        String lang = localeManager.getLanguage(this);
        String systemLocale = Utils.getSystemLanguage();

        // The same language rule as in checkSurveyCache, so both cache keys use the same language
        // prefix.
        if((systemLocale.equals("pt") || systemLocale.equals("en") || systemLocale.equals("es")) && !localeManager.isUserSet(this)){
            lang = systemLocale;
        }

        String uid = UserManager.getInstance().getUid();

        Map<String, Object> freeContentsCache = Cache.getInstance().getMap(lang + "-offline_free_contents_uid_" + uid);

        // Reset first, so a list cached by an earlier call does not survive when the entry is now
        // gone.
        cachedFreeContentsList = null;
        if(freeContentsCache != null){
            cachedFreeContentsList = (ArrayList<String>) freeContentsCache.get("data");
        }

        ((LinearLayout) this.findViewById(R.id.content)).removeAllViews();
        // Views are cleared above, so a repeated populate rebuilds the cards instead of appending
        // duplicates.
        for (int i = 0; i < list.size(); i++) {

            viewContent = inflater.inflate(R.layout.fragment_content_page, null);

            // A track without a title ends the whole method, so later tracks, checkIsOffline and
            // layoutCreated are all skipped.
            if (list.get(i).getString("title") == null) {
                return;
            }

            ((TextView) viewContent.findViewById(R.id.title)).setText("" + (i + 1) + ". " + Html.fromHtml(list.get(i).getString("title")));
            ((TextView) viewContent.findViewById(R.id.description)).setText(Html.fromHtml(list.get(i).getString("description")));

            // A time whose text is "0" hides the label. A String time is shown as given, and any
            // other value is read as seconds and converted to minutes.
            if (list.get(i).get("time").toString().equals("0")) {
                viewContent.findViewById(R.id.time).setVisibility(View.GONE);
            } else {
                viewContent.findViewById(R.id.time).setVisibility(View.VISIBLE);
                // viewCheckLayout writes into the viewContent field, so it must run after this row
                // has been inflated.
                viewCheckLayout(i);

                if (list.get(i).get("time").getClass().equals(String.class)) {
                    ((TextView) viewContent.findViewById(R.id.time)).setText(list.get(i).getString("time"));
                } else {
                    ((TextView) viewContent.findViewById(R.id.time)).setText(convertSecondsToMinutes(list.get(i).getInt("time")));
                }
            }

            // The play icon is shown for subscribers, forced-free access, no cached free list, or
            // content in the free list. In every other case the padlock is shown.
            if(My.isSubscriber || forceFree || cachedFreeContentsList == null || cachedFreeContentsList.contains(Content.current().getId())){
                ((ImageView) viewContent.findViewById(R.id.play_item)).setImageResource(R.drawable.play_item);
            }else{
                ((ImageView) viewContent.findViewById(R.id.play_item)).setImageResource(R.drawable.padlock_item);
            }

            // The index tag on the card is what onClickHit uses to pick the track.
            viewContent.findViewById(R.id.card).setTag(i);
            viewContent.findViewById(R.id.card).setOnClickListener(onClickHit);

            viewContent.setTag(i);
            ((LinearLayout) this.findViewById(R.id.content)).addView(viewContent);
        }

        checkIsOffline();

        layoutCreated = true;
    }

    /**
     * Only programas, podcasts and series show a per-track check. The track id and its time as
     * text go to UserManager. An int time is formatted with Locale.US so the digits are ASCII.
     * INVISIBLE keeps the icon's space in the row.
     */
    private void viewCheckLayout(int position) {
        String category = Content.current().getString("category");
        if (category == null) category = "";
        if (category.equals("programas") || category.equals("podcasts") || category.equals("series")) {
            boolean showIcon;
            if (list.get(position).get("time").getClass().equals(String.class)) {
                showIcon = UserManager.getInstance().handleCheckActivityIcon(list.get(position).getString("id"), list.get(position).getString("time"));
            } else {
                showIcon = UserManager.getInstance().handleCheckActivityIcon(list.get(position).getString("id"), String.format(Locale.US, "%d", list.get(position).getInt("time")));
            }
            viewContent.findViewById(R.id.check).setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context applies the chosen locale before any resources are loaded.
        super.attachBaseContext(new LocaleManager().setLocale(newBase));
    }

    /**
     * The transaction is created now but committed 250 ms later on the main looper. The container
     * is made visible first. The commit is skipped when state is already saved or the activity is
     * finishing, and addToBackStack lets Back remove the fragment.
     */
    private void openEvaluateFeelingFrag(HashMap<String, Object> survey) {
        Fragment fragment = EvaluateFeelingFragment.newInstance(survey);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.evaluate_feeling_fragment).setVisibility(View.VISIBLE);
                if (!fm.isStateSaved() && !isFinishing()) {
                    try {
                        ft.replace(R.id.evaluate_feeling_fragment, fragment, "EvaluateFeeling").addToBackStack(null);
                        ft.commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.i(TAG, "Could not commit evaluate_feeling_fragment: " + e.getLocalizedMessage());
                    }
                }
            }
        }, 250);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Cancels input events still queued for the survey container once state has been
            // saved.
            this.findViewById(R.id.evaluate_feeling_fragment).cancelPendingInputEvents();
        } catch (Exception e) {
            Log.i(TAG, "Could not cancelPendingInputEvents: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void saveEvaluationEvent(String selectedFeelingId, String commentText) {

    }
}

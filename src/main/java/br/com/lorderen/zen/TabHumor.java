/*
 * Builds the mood tab: a circular seek bar picks one of nine mood bands, each band shows its own
 * images and text, and a play button fetches an audio for that mood. create inflates the layout,
 * and populate reads the App/Content/Therapy node once. That snapshot goes to selectHumor every
 * time the user lets go of the bar. selectHumor snaps the bar to the band's fixed value and stores
 * the band's node in snap, snapContent and currentMood, which the play button and getAudioUrl read
 * later. Free content or a subscriber gets the audio; anyone else is sent to the paywall.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;

import com.devadvance.circularseekbar.CircularSeekBar;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.FadeInAnimation;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.HashMap;
import java.util.Map;

public class TabHumor  {
    String TAG = "Therapy";

    public  boolean     isCreated = false;
    RelativeLayout container;
    View rootView;
    Activity activity;

    DatabaseReference dbRef;
    /**
     * Mood node chosen by the last selectHumor call, with its content child below; the play button
     * wraps both in ParseData at click time.
     */
    DataSnapshot snap;
    DataSnapshot snapContent;
    /**
     * Mood key sent to the therapy callable. selectHumor replaces it, and some values differ from
     * the node names, such as sleeping for the insomnia node and irritated for angry.
     */
    String                  currentMood = "neutral";


    public TabHumor(Activity activity) {
       this.activity = activity;
    }

    public View create (RelativeLayout container) {
        isCreated = true;

        this.container = container;

        rootView = activity.getLayoutInflater().inflate(R.layout.activity_humor, this.container, false);

        // When verifyRestartApp reports a restart, the view is returned without a database read or
        // being added to the container.
        if (Utils.verifyRestartApp(activity)) {
            return rootView;
        }

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // keepSynced keeps the Therapy node cached locally, so populate's single read can also be
        // served from that cache.
        dbRef = Fir.database.getReference("App/Content/Therapy");
        dbRef.keepSynced(true);
        populate();
        // The view is attached while populate's read is still pending; the read's callback fills
        // it in.
        this.container.addView(rootView);
        return rootView;
    }

    /**
     * Asks the "therapy" callable for an audio for the current language and mood. The result's
     * string form becomes the audio to play. A failure is logged and shown; a null result or a
     * cancel leaves the screen unchanged.
     */
    void getAudioUrl() {

        // lang and mood are the callable's only parameters; mood is whatever selectHumor stored
        // last, neutral until a band is chosen.
        Map<String, Object> data = new HashMap<>();
        data.put("lang", Utils.myLang());
        data.put("mood", currentMood);

        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions.getHttpsCallable("therapy")
                .call(data)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        if (httpsCallableResult.getData() != null) {
                            My.currentAudioTherapy = httpsCallableResult.getData().toString();
                            Menu.goToActivity(ContentPlayActivity.class);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "therapy call failed", e);
                        Utils.shortMsg(R.string.errordata);
                    }
                }).addOnCanceledListener(
                        new OnCanceledListener() {
                            @Override
                            public void onCanceled() {

                            }
                        }
                );
    }
    private SwipeRefreshLayout swipeLayout;
    /**
     * Raw progress from the last seek bar change; it is 0 before any touch, so the first
     * selectHumor call picks the neutral band.
     */
    int                     seekBarProgress = 0;


    void populate() {

            // A single read: later changes under Therapy do not reach the screen unless populate
            // runs again.
            dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(final DataSnapshot data) {

                    final ImageView image_humor = (ImageView) rootView.findViewById(R.id.image_humor);
                    final TextView textViewMood = (TextView) rootView.findViewById(R.id.mood_text);

                    // The neutral excerpt in the current language is shown first; selectHumor at
                    // the end of this callback sets the text again with a fade.
                    String street = data.child("neutral").child("excerpt").child(Utils.myLang()).getValue(String.class);
                    textViewMood.setText(Html.fromHtml(street));

                    CircularSeekBar circularSeekBar = (CircularSeekBar) rootView.findViewById(R.id.circularSeekBar);
                    circularSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {

                            // The raw value is stored before 0 is raised to 1, so selectHumor
                            // still sees 0 while the picture uses frame 1.
                            seekBarProgress = progress;

                            if (progress == 0){
                                progress = 1;
                            }

                            // Frames are drawables named mood plus the progress padded to four
                            // digits: progress 7 shows mood0007, and 0 shows mood0001.
                            String imageName = "mood" + String.format("%04d", progress);
                            int resID = rootView.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
                            image_humor.setImageResource(resID);
                        }

                        @Override
                        public void onStartTrackingTouch(CircularSeekBar seekBar) {
                            Log.i(TAG, "onStartTrackingTouch: ");
                        }

                        @Override
                        public void onStopTrackingTouch(CircularSeekBar seekBar) {

                            // Releasing the bar snaps it to its band and updates the whole screen
                            // from the same snapshot.
                            selectHumor(data, seekBar, textViewMood);

                        }
                    });
                    // snap and snapContent are read when the button is tapped, so they reflect the
                    // last band chosen. Content whose isFree flag is true plays for everyone.
                    // Otherwise only subscribers reach getAudioUrl. Everyone else goes to
                    // SubscribeActivity, with the mood title in the current language, HTML
                    // stripped, as the paywall event.
                    View.OnClickListener oc = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rootView.findViewById(R.id.main);
                            My.currentType = "therapy";
                            My.currentMeditation = new ParseData(snap);
                            My.currentMeditationContent = new ParseData(snapContent);
                            if (My.currentMeditationContent.has("isFree") && My.currentMeditationContent.getBoolean("isFree")){
                                getAudioUrl();
                            } else {
                                if (My.isSubscriber) {
                                    getAudioUrl();
                                } else {
                                    My.StartCheckoutCampaign = "Blocked Content";
                                    My.paywallAnalyticsEvent = Utils.stripHtml(My.currentMeditation.getParseData("title").getString(Utils.myLang()));
                                    Menu.goToActivity(SubscribeActivity.class);
                                }
                            }
                        }
                    };
                    rootView.findViewById(R.id.mood_play).setOnClickListener(oc);
                    // Calling selectHumor here sets snap and snapContent before the user can tap
                    // play, and applies the band for the current progress.
                    selectHumor(data, circularSeekBar, textViewMood);
                    // Pull-to-refresh is turned off once the first data has arrived.
                    swipeLayout.setEnabled(false);
                }

                @Override
    public void onCancelled(DatabaseError databaseError) {
                }
            });

    }

    /**
     * Maps seekBarProgress to a mood band and snaps the bar to that band's fixed value. It then
     * loads the band's excerpt, element image, brand image and background. Bands include their
     * upper bound: 0–5 neutral, 6–20 insomnia, 21–40 sad, 41–52 anxious, 53–69 discouraged, 70–82
     * angry, 83–100 worried, 101–111 sentimental, 112–121 animated.
     */
    void selectHumor(final DataSnapshot data , final CircularSeekBar circularSeekBar, final TextView textViewMood){

        final String moodDescription;
        final String[] bgMoodImageResource = new String[1];
        final String moodName;
        final String brandMoodImage;

        // Any value up to 5, negatives included, is neutral; this band has no element image name,
        // so moodName stays empty.
        if (seekBarProgress <= 5) {

            if (seekBarProgress != 0) {
                circularSeekBar.setProgress(0);
            }

            brandMoodImage = "brand_neutral_" + Utils.myLang();
            bgMoodImageResource[0] = "mood_bg_neutral";
            moodName = "";

            moodDescription =  data.child("neutral").child("excerpt").child(Utils.myLang()).getValue(String.class);
            snap = data.child("neutral");
            snapContent = data.child("neutral").child("content").child("neutral");
            currentMood = "neutral";
        }
        else if (seekBarProgress > 5 && seekBarProgress <= 20){

            // Each band moves the bar to its own value unless it already sits there. For example,
            // 47 falls in 41–52: the bar moves to 45, the anxious node is used, and the callable
            // later gets anxiety.
            if (seekBarProgress != 16) {
                circularSeekBar.setProgress(16);
            }
            brandMoodImage = "brand_insomnia_" + Utils.myLang();
            moodName = "mood_element_insomnia";
            bgMoodImageResource[0] = "mood_bg_insomnia";

            moodDescription =  data.child("insomnia").child("excerpt").child(Utils.myLang()).getValue(String.class);
            snap = data.child("insomnia");
            snapContent = data.child("insomnia").child("content").child("insomnia");
            currentMood = "sleeping";
        }
        else if (seekBarProgress > 20 && seekBarProgress <= 40){
            if (seekBarProgress != 30) {
                circularSeekBar.setProgress(30);
            }
            brandMoodImage = "brand_sad_" + Utils.myLang();
            moodName = "mood_element_sad";
            bgMoodImageResource[0] = "mood_bg_sad";

            moodDescription =  data.child("sad").child("excerpt").child(Utils.myLang()).getValue(String.class);
            snap = data.child("sad");
            snapContent = data.child("sad").child("content").child("sad");
            currentMood = "sad";
        }
        else if (seekBarProgress > 40 && seekBarProgress <= 52){
            if (seekBarProgress != 45) {
                circularSeekBar.setProgress(45);
            }
            brandMoodImage = "brand_anxious_" + Utils.myLang();
            moodName = "mood_element_anxious";
            bgMoodImageResource[0] = "mood_bg_anxious";

            moodDescription =  data.child("anxious").child("excerpt").child(Utils.myLang()).getValue(String.class);
            snap = data.child("anxious");
            snapContent = data.child("anxious").child("content").child("anxious");
            currentMood = "anxiety";
        }
        else if (seekBarProgress > 52 && seekBarProgress <= 69){
            if (seekBarProgress != 60) {
                circularSeekBar.setProgress(60);
            }
            brandMoodImage = "brand_discouraged_" + Utils.myLang();
            moodName = "mood_element_discouraged";
            bgMoodImageResource[0] = "mood_bg_discouraged";

            moodDescription =  data.child("discouraged").child("excerpt").child(Utils.myLang()).getValue(String.class);
            snap = data.child("discouraged");
            snapContent = data.child("discouraged").child("content").child("discouraged");
            currentMood = "discouraged";
        }
        else if (seekBarProgress > 69 && seekBarProgress <= 82){
            if (seekBarProgress != 75) {
                circularSeekBar.setProgress(75);
            }
            brandMoodImage = "brand_angry_" + Utils.myLang();
            moodName = "mood_element_angry";
            bgMoodImageResource[0] = "mood_bg_angry";

            moodDescription =  data.child("angry").child("excerpt").child(Utils.myLang()).getValue(String.class);
            snap = data.child("angry");
            snapContent = data.child("angry").child("content").child("angry");
            currentMood = "irritated";
        }
        else if (seekBarProgress > 82 && seekBarProgress <= 100){
            if (seekBarProgress != 90) {
                circularSeekBar.setProgress(90);
            }
            brandMoodImage = "brand_worried_" + Utils.myLang();
            moodName = "mood_element_worried";
            bgMoodImageResource[0] = "mood_bg_worried";

            moodDescription =  data.child("worried").child("excerpt").child(Utils.myLang()).getValue(String.class);
            snap = data.child("worried");
            snapContent = data.child("worried").child("content").child("worried");
            currentMood = "worried";
        }
        else if (seekBarProgress > 100 && seekBarProgress <= 111){
            if (seekBarProgress != 105) {
                circularSeekBar.setProgress(105);
            }
            brandMoodImage = "brand_sentimental_" + Utils.myLang();
            moodName = "mood_element_sentimental";
            bgMoodImageResource[0] = "mood_bg_sentimental";

            moodDescription =  data.child("sentimental").child("excerpt").child(Utils.myLang()).getValue(String.class);
            snap = data.child("sentimental");
            snapContent = data.child("sentimental").child("content").child("sentimental");
            currentMood = "sentimental";
        }
        else if (seekBarProgress > 111 && seekBarProgress <= 121){
            if (seekBarProgress != 121) {
                circularSeekBar.setProgress(121);
            }
            brandMoodImage = "brand_excited_" + Utils.myLang();
            moodName = "mood_element_excited";
            bgMoodImageResource[0] = "mood_bg_excited";

            moodDescription =  data.child("animated").child("excerpt").child(Utils.myLang()).getValue(String.class);
            snap = data.child("animated");
            snapContent = data.child("animated").child("content").child("animated");
            currentMood = "animated";
        }
        else{
            moodDescription = "";
            brandMoodImage = "";
            bgMoodImageResource[0] = "";
            moodName = "";
        }
        Log.i(TAG, "onStopTrackingTouch: " + moodName);
        Log.i(TAG, "mood_desc: " + moodDescription);


        // Names resolve at runtime as @drawable/name in this app's package; brand images end with
        // the language code, as in brand_sad_ plus Utils.myLang().
        String mBaseUri = "@drawable/";
        int imageResource = activity.getResources().getIdentifier(mBaseUri + moodName,
                null, activity.getPackageName());
        ImageView bgElementImageview = (ImageView) rootView.findViewById(R.id.mood_element);
        bgElementImageview.setImageResource(imageResource);
        ScaleInAnimation sai = new ScaleInAnimation(rootView.findViewById(R.id.mood_element));
        sai.animate();

        imageResource = activity.getResources().getIdentifier(mBaseUri + brandMoodImage,
                null, activity.getPackageName());
        ImageView logoImageview = (ImageView) rootView.findViewById(R.id.brand_mood);
        logoImageview.setImageResource(imageResource);
        FadeInAnimation fadeInAnimationBrand = new FadeInAnimation(rootView.findViewById(R.id.brand_mood));
        fadeInAnimationBrand.animate();


        imageResource = activity.getResources().getIdentifier(mBaseUri + bgMoodImageResource[0],
                null, activity.getPackageName());
        // The new background fades in on a separate transition view over mood_bg. When the fade
        // ends it is copied into mood_bg and the transition view is hidden, so the next change
        // fades over the current background.
        ImageView backgroundImageViewTransition = (ImageView) rootView.findViewById(R.id.mood_bg_transition);
        backgroundImageViewTransition.setImageResource(imageResource);
        final int finalImageResource = imageResource;
        FadeInAnimation fadeInAnimation = new FadeInAnimation(rootView.findViewById(R.id.mood_bg_transition)).
                    setListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ImageView backgroundImageView = (ImageView) rootView.findViewById(R.id.mood_bg);
                            backgroundImageView.setImageResource(finalImageResource);
                            rootView.findViewById(R.id.mood_bg_transition).setVisibility(View.INVISIBLE);
                        }
                    });
            fadeInAnimation.animate();
        // The text is hidden before it changes, so the new excerpt fades in rather than appearing
        // at once.
        textViewMood.setVisibility(View.INVISIBLE);
        textViewMood.setText(Html.fromHtml(moodDescription));
        FadeInAnimation fadeInAnimation2 = new FadeInAnimation(textViewMood);
        fadeInAnimation2.animate();
    }

    /**
     * container is set only in create, so this must run after create.
     */
    public void show() {
        container.removeAllViews();
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        container.addView(rootView);
    }

}

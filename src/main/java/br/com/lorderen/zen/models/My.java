package br.com.lorderen.zen.models;

import android.app.Application;
import android.graphics.Bitmap;

import br.com.lorderen.zen.ParseData;

import com.google.firebase.database.FirebaseDatabase;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.List;

/**
 * Process-wide state held in static fields. It resets only when the process restarts.
 */
public class My extends Application {
    public static boolean isSubscriber;
    public static boolean meditationVideoPlayed;
    public static ContentData partnerData;
    public static int currentIndexPlaylist;
    public static boolean appRestarted = false;
    public static String StartCheckoutCampaign = "";
    public static boolean playDisable = false;
    public static String paywallAnalyticsEvent = "";
    /**
     * Created eagerly so callers can put entries without a null check.
     */
    public static HashMap<String, Object> currentMediaInfo = new HashMap<>();
    public static String currentType = "meditate";
    /**
     * Stays null until something assigns it.
     */
    public static HashMap<String, Object> setupInfo;
    public static HashMap<String, Object> partnerInfo;
    public static FirebaseDatabase instance;
    public static boolean goalsWasShown = false;
    /**
     * Read by GoalActivity's screen event; stays null until something assigns it.
     */
    public static String af_status;
    public static List<String> sharedPhrase;

    // The old screens (root package): the item and track open, the lists and id maps the tabs
    // load, the blurred capture shown behind a popup or player, and the Parse user.
    public static ParseData currentMeditation;
    public static ParseData currentMeditationContent;
    public static ParseData currentRelax;
    public static ParseData currentAchievement;
    public static int currentMeditationContentPosition;
    public static List<ParseData> currentMeditationsContents;
    public static List<ParseData> listRelax;
    public static List<ParseData> listMeditations;
    public static HashMap<String, ParseData> relaxMap;
    public static HashMap<String, ParseData> meditationsMap;
    public static Bitmap printscreen;
    public static String pushObjectId;
    public static String pushType;
    public static String currentAudioTherapy;
    public static String shareCategory;
    public static ParseUser user;
    public static ParseInstallation installation;

}

package br.com.lorderen.zen.models;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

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
    public static List<String> sharedPhrase;

}

/*
 * Keeps all content fetched from Firestore in static fields for the whole app: therapy packages,
 * meditations, wisdom, tracks, podcast tracks and quotes, plus the selected package, track and
 * playlist position. The save and setter methods turn DocumentSnapshot lists into new ContentData
 * lists and replace the stored field, and the getters return those same list objects. find, get,
 * search and listByCategory scan meditations followed by wisdom. swapPosition moves one free item
 * to the front for non-subscribers. getContentList keeps a single live track listener that refills
 * tracks and notifies its caller.
 */
package br.com.lorderen.zen.models;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.lorderen.zen.MainActivity;
import br.com.lorderen.zen.fragments.TabContent;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so every screen reads and replaces the same shared data; nothing here is
 * instance state.
 */
public class Content {
    private static String TAG = "Content";
    /**
     * The activity last passed to saveMeditations or saveWisdom; find casts it to MainActivity to
     * ask the content tabs to reload.
     */
    private static AppCompatActivity thisActivity;

    /* Local static data instances */
    private static List<ContentData> therapy;
    /**
     * Each list is null until its first save and is replaced wholesale on later saves, never
     * merged.
     */
    private static List<ContentData> meditations;
    private static List<ContentData> wisdom;
    /**
     * current is the package chosen for playback and currentTrack the track within it; callers set
     * both before opening the player.
     */
    private static ContentData current;
    private static ContentData currentTrack;
    private static List<ContentData> tracks;
    private static List<ContentData> podcastTracks;
    private static List<ContentData> quotes;
    private static int playlistPosition;
    /**
     * Holds the one live track query from getContentList so a new call can remove the old one
     * first.
     */
    private static ListenerRegistration trackListener;

    /* Reset */
    public static void release() {
        // Clears data and selection and resets the position to 0; thisActivity and trackListener
        // keep their values.
        therapy = null;
        meditations = null;
        wisdom = null;
        current = null;
        tracks = null;
        podcastTracks = null;
        currentTrack = null;
        quotes = null;
        playlistPosition = 0;
    }

    /* Are all data loaded? */
    public static boolean isLoaded() {
        // Only meditations and wisdom count; therapy, tracks and quotes are not checked.
        return (meditations != null && wisdom != null);
    }

    /* THERAPY */
    //convert the firebase documents to objects
    public static List<ContentData> saveTherapy(List<DocumentSnapshot> documents) {
        // One ContentData per document, in snapshot order; an empty document list leaves therapy
        // as an empty list, not null.
        List<ContentData> packages = new ArrayList<ContentData>();
        for (DocumentSnapshot document : documents) {
            packages.add(new ContentData(document));
        }
        therapy = packages;
        return therapy;
    }

    /* MEDITATIONS AND WISDOM */
    //convert the firebase documents to objects
    public static List<ContentData> saveMeditations(AppCompatActivity activity, List<DocumentSnapshot> documents) {
        // Also records the activity so find can later ask its tabs to reload.
        thisActivity = activity;

        List<ContentData> packages = new ArrayList<ContentData>();
        for (DocumentSnapshot document : documents) {
            packages.add(new ContentData(document));
        }
        meditations = packages;

        return meditations;
    }

    //convert the firebase documents to objects
    public static List<ContentData> saveWisdom(AppCompatActivity activity, List<DocumentSnapshot> documents) {
        thisActivity = activity;

        List<ContentData> packages = new ArrayList<ContentData>();
        for (DocumentSnapshot document : documents) {
            packages.add(new ContentData(document));
        }
        wisdom = packages;

        return wisdom;
    }

    //lookup and returns a content by its key
    public static ContentData find(String needle) {
        //checks if is an package or track

        //find a wisdom
        if (wisdom != null) {
            for (int i = 0; i < wisdom.size(); i++) {
                if (wisdom.get(i).getObjectId().equals(needle) || wisdom.get(i).getList("tracks").contains(needle)) {
                    return wisdom.get(i);
                }
            }
        } else {
            // reload in wisdom if needed activity is not null
            try {
                ((TabContent.Wisdom) ((MainActivity) thisActivity).fragment2).onUserLoad();
            } catch (Exception e) {
                Log.i(TAG, "Could not call onUserLoad on TabContent.Wisdom, e: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        //find a meditation
        if (meditations != null) {
            for (int i = 0; i < meditations.size(); i++) {
                if (meditations.get(i).getObjectId().equals(needle) || meditations.get(i).getList("tracks").contains(needle)) {
                    return meditations.get(i);
                }
            }
        } else  {
            // reload in meditations if needed activity is not null
            try {
                ((TabContent.Meditation) ((MainActivity) thisActivity).fragment3).onUserLoad();
            } catch (Exception e) {
                Log.i(TAG, "Could not call onUserLoad on TabContent.Meditation, e: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return null;
    }

    //return the memory variables
    public static List<ContentData> listMeditations() {
        return meditations;
    }

    public static List<ContentData> listWisdom() {
        return wisdom;
    }

    /**
     * Returns the first package whose "mood" equals the argument, or null when therapy has not
     * been loaded or no package matches.
     */
    public static ContentData getTherapy(String mood) {
        if (therapy == null) {
            return null;
        }

        for (int i = 0; i < therapy.size(); i++) {
            if (therapy.get(i).getString("mood").equals(mood)) {
                return therapy.get(i);
            }
        }
        return null;
    }

    //merge both meditations and wisdom and return it as one list
    public static List<ContentData> listAll() {
        // A new list on every call, meditations first and wisdom after; it is empty when neither
        // has been loaded.
        List<ContentData> complete = new ArrayList<ContentData>();

        if (meditations != null) {
            complete.addAll(meditations);
        }

        if (wisdom != null) {
            complete.addAll(wisdom);
        }

        return complete;
    }

    //find one content by its id
    public static ContentData get(String id) {
        // The first match in listAll order wins, comparing the id against both the document key
        // and the "id" field.
        for (ContentData content : listAll()) {
            if (content.getKey().equals(id) || content.getString("id").equals(id)) {
                return content;
            }
        }
        return null;
    }

    //for non-subscribers, moves the first free content to the top of the list
    public static List<ContentData> swapPosition(Context context, List<ContentData> list) {
        LocaleManager localeManager = new LocaleManager();

        String locale = localeManager.getLanguage(context);
        String osLanguage = Utils.getSystemLanguage();

        // A user-chosen language wins; otherwise an OS language of pt, en or es replaces it. For
        // example, OS "es" with no user choice builds the key
        // "es-offline_free_contents_uid_<uid>".
        if ((osLanguage.equals("pt") || osLanguage.equals("en") || osLanguage.equals("es")) && !localeManager.isUserSet(context)) {
            locale = osLanguage;
        }

        //
        // Get from CacheManager
        //
        String uid = UserManager.getInstance().getUid();
        String cacheKey = locale + "-offline_free_contents_uid_" + uid;

        Map<String, Object> data = Cache.getInstance().getMap(cacheKey);
        ArrayList<String> freeContentsList = null;
        if (data != null) {
            freeContentsList = (ArrayList<String>) data.get("data");
        }

        List<ContentData> filteredList = new ArrayList<ContentData>();
        if (!My.isSubscriber) {
            filteredList.clear();
            if (list != null) {
                filteredList.addAll(list);
                boolean found = false;
                // The loop walks a copy because Collections.swap changes list; the copy's indexes
                // match the original since only one swap happens. For example, [A, B, C] with C
                // free becomes [C, B, A].
                for (ContentData content : filteredList) {
                    if (freeContentsList != null && freeContentsList.contains(content.getId()) && !found) {
                        Collections.swap(list, filteredList.indexOf(content), 0);
                        found = true;
                    }
                }
            }
        }

        return list;
    }

    //filter the meditations
    public static List<ContentData> listByCategory(Context context, String category) {
        List<ContentData> contents = listAll();
        List<ContentData> filteredContent = new ArrayList<ContentData>();

        // return static recents
        if (category.equals("recentes"))
            return Content.meditations = swapPosition(context, meditations);

        //
        //  sort by user rating
        //
        if (category.equals("populares")) {

            // With no meditations loaded this returns an empty list.
            if (meditations == null) {
                return swapPosition(context, filteredContent);
            }

            filteredContent.addAll(meditations);
            // Sorts by rating ascending and then reverses, giving highest first: ratings 3.5, 4.8,
            // 4.1 become 3.5, 4.1, 4.8 and then 4.8, 4.1, 3.5.
            Collections.sort(filteredContent, new Comparator() {
                public int compare(Object o1, Object o2) {
                    ContentData v1 = (ContentData) o1;
                    ContentData v2 = (ContentData) o2;

                    return v1.getFloat("rating") < v2.getFloat("rating") ? -1 : (v1.getFloat("rating") > v2.getFloat("rating") ? 1 : 0);
                }
            });
            Collections.reverse(filteredContent);

            return swapPosition(context, filteredContent);
        }

        //
        //  sort offline downloads
        //
        if (category.equals("offline")) {
            // A package counts as offline when Cache has any value under "offline_" plus its
            // objectId.
            for (ContentData content : contents) {
                Object value = Cache.getInstance().get("offline_" + content.getObjectId());
                if (value != null) {
                    filteredContent.add(content);
                }
            }

            return swapPosition(context, filteredContent);
        }

        // Any other category matches the "category" field exactly; "musicas" also takes packages
        // in "mantras".
        for (int i = 0; i < contents.size(); i++) {
            if (category.equals(contents.get(i).getString("category"))) {
                filteredContent.add(contents.get(i));
            }
            if (category.equals("musicas") && contents.get(i).getString("category").equals("mantras")) {
                filteredContent.add(contents.get(i));
            }
        }

        return swapPosition(context, filteredContent);
    }

    /**
     * Returns category slugs in display order; "all" yields the meditation group followed by the
     * wisdom group. Some wisdom slugs depend on language: an "en" app with type "wisdom" gets
     * programas, musicas, historias.
     */
    public static List<String> categories(String type) {
        List<String> list = new ArrayList<String>();

        if (type.equals("meditation") || type.equals("all")) {
            list.add("recentes");
            list.add("populares");
            list.add("insonia");
            list.add("ansiedade");
            list.add("relaxamento");
            list.add("saude");
            list.add("foco");
            list.add("equilibrio");
            list.add("autoestima");
        }
        if (type.equals("wisdom") || type.equals("all")) {
            list.add("programas");
            if (new LocaleManager().getLanguage().equals("pt"))
                list.add("podcasts");
            list.add("musicas");
            if (new LocaleManager().getLanguage().equals("pt"))
                list.add("series");
            if (new LocaleManager().getLanguage().equals("pt") || new LocaleManager().getLanguage().equals("en"))
                list.add("historias");
        }

        return list;
    }

    /* CONTENT */
    //
    //  Sets content reference of the selected meditation or wisdom
    //
    public static void current(ContentData content) {
        current = content;
    }

    //gets the selected meditation or wisdom
    public static ContentData current() {
        return current;
    }

    //
    //  Sets the selected track
    //
    public static void currentTrack(ContentData content) {
        currentTrack = content;
    }

    //gets the selected track
    public static ContentData currentTrack() {
        return currentTrack;
    }

    //convert the firebase documents to objects
    public static void tracks(List<DocumentSnapshot> documents) {
        List<ContentData> packages = new ArrayList<ContentData>();
        for (DocumentSnapshot document : documents) {
            packages.add(new ContentData(document));
        }
        tracks = packages;
    }

    public static void podcastTracks(List<DocumentSnapshot> documents) {
        List<ContentData> packages = new ArrayList<ContentData>();
        for (DocumentSnapshot document : documents) {
            packages.add(new ContentData(document));
        }
        podcastTracks = packages;
    }

    public static List<ContentData> podcastTracks() {
        return podcastTracks;
    }

    //gets the tracks of the selected content
    public static List<ContentData> tracks() {
        return tracks;
    }

    public static void quotes(List<DocumentSnapshot> documents) {
        List<ContentData> packages = new ArrayList<ContentData>();
        for (DocumentSnapshot document : documents) {
            packages.add(new ContentData(document));
        }
        quotes = packages;
    }

    public static List<ContentData> quotes() {
        return quotes;
    }

    //
    //  Gets and sets the currently playing track position
    //
    public static int playlistPosition() {
        // Set to 1 by TabTherapy before opening the player.
        return playlistPosition;
    }

    public static void playlistPostion(int position) {
        playlistPosition = position;
    }

    //search in all contents and podcast tracks
    public static List<ContentData> search(String text) {
        List<ContentData> found = new ArrayList<ContentData>();
        List<ContentData> search = listAll();
        for (ContentData item : search) {
            if (found.size() < 15) {
                if (item.getString("title").toLowerCase().indexOf(text.toLowerCase()) > -1
                        || item.getString("description").toLowerCase().indexOf(text.toLowerCase()) > -1
                        || item.getString("category").toLowerCase().indexOf(text.toLowerCase()) > -1
                        || item.getString("author") != null && item.getString("author").toLowerCase().indexOf(text.toLowerCase()) > -1) {
                    found.add(item);
                }
            }
        }

        // Podcast tracks are scanned only once loaded; their category is null-checked like author,
        // unlike the package scan.
        if (podcastTracks() != null) {
            for (ContentData item : podcastTracks()) {
                if (found.size() < 15) {
                    if (item.getString("title").toLowerCase().indexOf(text.toLowerCase()) > -1
                            || item.getString("description").toLowerCase().indexOf(text.toLowerCase()) > -1
                            || item.getString("category") != null && item.getString("category").toLowerCase().indexOf(text.toLowerCase()) > -1
                            || item.getString("author") != null && item.getString("author").toLowerCase().indexOf(text.toLowerCase()) > -1) {
                        found.add(item);
                    }
                }
            }
        }

        return found;
    }

    /**
     * Tracks are ordered by "order". The previous call's listener is removed, so only the latest
     * callback.success can run again on later updates. An empty result with no error shows the internet alert.
     */
    public static void getContentList(Activity activity, ConstraintLayout contentView, ContentCallback callback) {
        FirebaseFirestore mFirestoreInstance = FirebaseFirestore.getInstance();
        if (trackListener != null) {
            trackListener.remove();
        }
        // Needs Content.current to be set, because its key filters the tracks; unlike TabTherapy's
        // track query, no language filter is applied.
        trackListener = mFirestoreInstance.collection("Content-Track")
                .whereEqualTo("package", Content.current().getKey())
                .orderBy("order")
                .addSnapshotListener((value, error) -> {
                    if (value != null && !value.isEmpty()) {
                        Content.tracks(value.getDocuments());
                        callback.success();
                    } else if (error != null) {
                        FirebaseCrashlytics.getInstance().recordException(error);
                        Log.i(TAG, "Content-Track error: " + error.getLocalizedMessage());
                    } else {
                        Utils.showInternetAlert(activity, contentView);
                    }
                });
    }

    /**
     * Called on every non-empty snapshot after the track list has been replaced, so it may run
     * more than once while the listener is live.
     */
    public interface ContentCallback {
        void success();
    }
}

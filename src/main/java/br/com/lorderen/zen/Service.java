/*
 * Static helpers around the Parse SDK and the Facebook Graph API. Most list methods query the
 * Parse local datastore; when that returns nothing, they fetch the same class from the server, pin
 * the rows locally and query again. The sync methods do that fetch-and-pin step and hand their
 * SaveCallback to pinAllInBackground. Reflections, categories and meditation contents allow a
 * single resync per request through a synced flag and report sync errors to the caller. Other
 * helpers count or fetch pinned objects synchronously, giving null or 0 on ParseException, and
 * save purchase, subscriber and per-key user data records.
 */
package br.com.lorderen.zen;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import br.com.lorderen.zen.models.My;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Service extends Application {

    interface Callback {
        void done();
    }

    interface CallbackFacebook {
        void done(JSONObject json);
    }

    interface CallbackFacebookArray {
        void done(JSONArray json);
    }

    /**
     * Asks for the signed-in user's profile with the current access token and the listed fields;
     * call receives the JSON object as delivered, and the GraphResponse is not inspected.
     */
    public static void FacebookProfile(final CallbackFacebook call) {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                call.done(object);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,gender,first_name,last_name,locale");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Requests up to 250 friends; the response is not read, so further pages are never requested
     * and call sees only the first batch.
     */
    public static void FacebookFriends(final CallbackFacebookArray call) {
        Bundle parameters = new Bundle();
        parameters.putString("limit", "250");
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray array, GraphResponse response) {
                call.done(array);
            }
        });
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * lang is a suffix of the class name. At most 500 rows are fetched. When the query fails, call
     * gets the exception.
     */
    public static void syncReflections(final SaveCallback call, String lang) {
        // The class name is "Reflections" plus lang, for example "Reflections_en" when lang is
        // "_en", and at most 500 rows are fetched.
        ParseQuery query = ParseQuery.getQuery("Reflections" + lang);
        query.setLimit(500);
        // A not-equal filter also matches rows where "deleted" is absent or false.
        query.whereNotEqualTo("deleted", true);
        query.whereExists("htmlPhrase");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each pinned reflection gets a "read" value, which listReflections sorts
                        // on.
                        if (!list.get(i).has("read"))
                            list.get(i).put("read", 0);
                    }
                    ParseObject.pinAllInBackground(list, call);
                } else {
                    call.done(e);
                }
            }
        });
    }

    /**
     * Fetches every Categories row the server returns, with no explicit limit or filter, and pins
     * them.
     */
    public static void syncCategories(final SaveCallback call) {
        ParseQuery query = ParseQuery.getQuery("Categories");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list != null)
                    ParseObject.pinAllInBackground(list, call);
                else
                    call.done(e);
            }
        });
    }

    /**
     * Pins Relax2 rows for listRelax; call is reached through pinAllInBackground only when the
     * query produced a list.
     */
    public static void syncRelax(final SaveCallback call) {
        ParseQuery query = ParseQuery.getQuery("Relax2");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list != null)
                    ParseObject.pinAllInBackground(list, call);
            }
        });
    }

    public static void syncAwards(final SaveCallback call) {
        ParseQuery query = ParseQuery.getQuery("Awards");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list != null)
                    ParseObject.pinAllInBackground(list, call);
            }
        });
    }

    /**
     * Public entry point; starts with synced false so one server sync is allowed.
     */
    public static void listReflections(final String category, final String favorite, final FindCallback<ParseObject> call) {
        listReflections(category, favorite, call, false);
    }

    /**
     * synced marks the retry pass: after one sync the local result is passed on as it is, even
     * when still empty, so each request makes at most one server fetch.
     */
    private static void listReflections(final String category, final String favorite, final FindCallback<ParseObject> call, final boolean synced) {
        ParseQuery query = ParseQuery.getQuery("Reflections" + Utils.lang());
        query.fromLocalDatastore();
        // The category is matched by a pointer built from its id alone, with no fetch of the
        // category itself.
        if (category != null)
            query.whereEqualTo("categories", ParseObject.createWithoutData("Categories", category));
        else {
            query.whereExists("categories");
        }
        if (favorite != null)
            query.whereEqualTo("fav", true);
        // Lowest "read" count comes first, and within the same count the newest createdAt comes
        // first.
        query.addAscendingOrder("read");
        // Locally only rows with no "deleted" field pass; the server sync also pins rows where
        // deleted is false, and those are left out here.
        query.whereDoesNotExist("deleted");
        query.whereExists("htmlPhrase");
        query.addDescendingOrder("createdAt");
        query.setLimit(500);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // Example: the first call finds nothing, syncs with Utils.lang(), and on success
                // queries again with synced true; call then gets that list, empty or not, or null
                // with the sync error.
                if (!synced && (list == null || list.size() == 0))
                    syncReflections(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null)
                                call.done(null, e);
                            else
                                listReflections(category, favorite, call, true);
                        }
                    }, Utils.lang());
                else
                    call.done(list, e);
            }
        });
    }

    public static void listCategories(final FindCallback<ParseObject> call) {
        listCategories(call, false);
    }

    /**
     * Same one-resync pattern as listReflections, for all pinned categories in creation order.
     */
    private static void listCategories(final FindCallback<ParseObject> call, final boolean synced) {
        ParseQuery query = ParseQuery.getQuery("Categories");
        query.fromLocalDatastore();
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (!synced && (list == null || list.size() == 0))
                    syncCategories(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null)
                                call.done(null, e);
                            else
                                listCategories(call, true);
                        }
                    });
                else
                    call.done(list, e);
            }
        });
    }

    /**
     * Lists active relax items by "order"; on an empty local result it syncs and calls itself
     * again, ignoring any sync error.
     */
    public static void listRelax(final FindCallback<ParseObject> call) {
        ParseQuery query = ParseQuery.getQuery("Relax2");
        query.fromLocalDatastore();
        query.whereEqualTo("active", true);
        query.orderByAscending("order");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list == null || list.size() == 0)
                    syncRelax(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            listRelax(call);
                        }
                    });
                else
                    call.done(list, e);
            }
        });
    }


    /**
     * A User pointer is added only when My.user is set; each call saves a new Purchase row, and
     * callback gets the save result.
     */
    public static void savePurchase(String buy, String orderId, String transactionIdentifier, double price, SaveCallback callback) {
        ParseObject Purchase = new ParseObject("Purchase");
        if (My.user != null) Purchase.put("User", My.user);
        Purchase.put("buy", buy);
        Purchase.put("orderId", orderId);
        Purchase.put("transactionIdentifier", transactionIdentifier);
        Purchase.put("price", price);
        Purchase.saveInBackground(callback);
    }

    /**
     * Same fields as savePurchase, saved into the PurchaseJailBreak class instead.
     */
    public static void savePurchaseJailBreak(String buy, String orderId, String transactionIdentifier, double price, SaveCallback callback) {
        ParseObject Purchase = new ParseObject("PurchaseJailBreak");
        if (My.user != null) Purchase.put("User", My.user);
        Purchase.put("buy", buy);
        Purchase.put("orderId", orderId);
        Purchase.put("transactionIdentifier", transactionIdentifier);
        Purchase.put("price", price);
        Purchase.saveInBackground(callback);
    }

    /**
     * The server query already keeps only active rows in "order" sequence, and only those rows are
     * pinned.
     */
    public static void syncMeditations(final SaveCallback call) {
        ParseQuery query = ParseQuery.getQuery("Meditations2" + Utils.lang());
        query.whereEqualTo("active", true);
        query.orderByAscending("order");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list != null) {
                    ParseObject.pinAllInBackground(list, call);
                }
            }
        });
    }

    /**
     * Lists active meditations for the current language from the local store; on an empty result
     * it syncs and calls itself again, whatever the sync outcome.
     */
    public static void listMeditations(final FindCallback<ParseObject> call) {
        ParseQuery query = ParseQuery.getQuery("Meditations2" + Utils.lang());
        query.fromLocalDatastore();
        query.whereEqualTo("active", true);
        query.orderByAscending("order");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list == null || list.size() == 0)
                    syncMeditations(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            listMeditations(call);
                        }
                    });
                else
                    call.done(list, e);
            }
        });
    }

    public static void syncMeditationsContent(final ParseObject meditation, final SaveCallback call) {
        ParseQuery query = ParseQuery.getQuery("MeditationsContent");
        String lang = Utils.lang();
        // An empty language suffix maps to "_pt", so the column is "meditation_pt"; a suffix such
        // as "_en" gives "meditation_en".
        if (lang.equals("")) lang = "_pt";
        // Without a meditation, every content row that has a link in that language column is
        // fetched.
        if (meditation != null)
            query.whereEqualTo("meditation" + lang, meditation);
        else
            query.whereExists("meditation" + lang);
        query.orderByAscending("order");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (list != null)
                    ParseObject.pinAllInBackground(list, call);
                else
                    call.done(e);
            }
        });
    }

    public static void listMeditationsContent(final ParseObject meditation, final FindCallback<ParseObject> call) {
        listMeditationsContent(meditation, call, false);
    }

    private static void listMeditationsContent(final ParseObject meditation, final FindCallback<ParseObject> call, final boolean synced) {
        ParseQuery query = ParseQuery.getQuery("MeditationsContent");
        query.fromLocalDatastore();
        // With no meditation the local query has no meditation filter, so it returns every pinned
        // content row, linked or not.
        if (meditation != null) {
            String lang = Utils.lang();
            if (lang.equals("")) lang = "_pt";
            query.whereEqualTo("meditation" + lang, meditation);
        }
        query.orderByAscending("order");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // Example: an empty local result triggers syncMeditationsContent for the same
                // meditation, then one more local query with synced true.
                if (!synced && (list == null || list.size() == 0))
                    syncMeditationsContent(meditation, new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null)
                                call.done(null, e);
                            else
                                listMeditationsContent(meditation, call, true);
                        }
                    });
                else
                    call.done(list, e);
            }
        });
    }

    /**
     * Blocking variant that filters on the plain "meditation" column with a pointer into the
     * Meditations class by id, not on the language-suffixed column; returns null on
     * ParseException.
     */
    public static List<ParseObject> listMeditationsContent(ParseObject meditation) {

        ParseQuery query = ParseQuery.getQuery("MeditationsContent");
        query.fromLocalDatastore();
        if (meditation != null)
            query.whereEqualTo("meditation", ParseObject.createWithoutData("Meditations", meditation.getObjectId()));
        query.orderByAscending("order");
        try {
            return query.find();
        } catch (ParseException e) {
            return null;
        }

    }

    /**
     * Reads the pinned Humor row whose "day" equals Utils.today(); getFirstInBackground passes the
     * callback an exception when no row matches.
     */
    public static void getHumor(GetCallback<ParseObject> callback) {
        ParseQuery query = ParseQuery.getQuery("Humor");
        query.fromLocalDatastore();
        query.whereEqualTo("day", Utils.today());
        query.getFirstInBackground(callback);
    }

    /**
     * The four pinned Humor rows with the latest "day" values.
     */
    public static void lastHumor(FindCallback<ParseObject> callback) {
        ParseQuery query = ParseQuery.getQuery("Humor");
        query.fromLocalDatastore();
        query.orderByDescending("day");
        query.setLimit(4);
        query.findInBackground(callback);
    }

    public static void listHumor(FindCallback<ParseObject> callback) {
        ParseQuery query = ParseQuery.getQuery("Humor");
        query.fromLocalDatastore();
        query.orderByDescending("day");
        query.findInBackground(callback);
    }

    public static void listAwards(FindCallback<ParseObject> callback) {

        ParseQuery query = ParseQuery.getQuery("Awards");
        query.fromLocalDatastore();
        query.whereEqualTo("active", true);
        query.orderByAscending("order");
        query.findInBackground(callback);
    }

    /**
     * Blocking form of listAwards; returns null instead of reporting the exception.
     */
    public static List<ParseObject> listAwards() {
        ParseQuery query = ParseQuery.getQuery("Awards");
        query.fromLocalDatastore();
        query.whereEqualTo("active", true);
        query.orderByAscending("order");

        try {
            return query.find();
        } catch (ParseException e) {
            return null;
        }
    }

    public static void listNotWinsAwards(FindCallback<ParseObject> callback) {
        ParseQuery query = ParseQuery.getQuery("Awards");
        query.fromLocalDatastore();
        query.whereEqualTo("active", true);
        // A not-equal filter keeps awards whose "win" is false or missing.
        query.whereNotEqualTo("win", true);
        query.orderByAscending("order");
        query.findInBackground(callback);
    }

    /**
     * Fetches the pinned award by id, but only if it is active; otherwise the callback gets an
     * error.
     */
    public static void awardsExists(String objectId, GetCallback<ParseObject> callback) {
        ParseQuery query = ParseQuery.getQuery("Awards");
        query.fromLocalDatastore();
        query.whereEqualTo("active", true);
        query.getInBackground(objectId, callback);
    }

    /**
     * Blocking local lookup by id in any class; not-found and other ParseExceptions both give
     * null.
     */
    public static ParseObject getItem(String objectId, String className) {
        ParseQuery query = ParseQuery.getQuery(className);
        query.fromLocalDatastore();
        try {
            return query.get(objectId);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Counts every pinned object of the class; a failure also gives 0, so 0 does not prove the
     * class is empty.
     */
    public static int countItems(String className) {
        ParseQuery query = ParseQuery.getQuery(className);
        query.fromLocalDatastore();
        try {
            return query.count();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts pinned rows whose field is greater than 0.
     */
    public static int countItems(String field, String className) {
        ParseQuery query = ParseQuery.getQuery(className);
        query.fromLocalDatastore();
        query.whereGreaterThan(field, 0);
        try {
            return query.count();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Counts pinned rows whose field equals value.
     */
    public static int countItems(String field, int value, String className) {
        ParseQuery query = ParseQuery.getQuery(className);
        query.fromLocalDatastore();
        query.whereEqualTo(field, value);
        try {
            return query.count();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Each call saves a new Subscriber row tied to this installation and, when someone is signed
     * in, to that user.
     */
    public static void saveSubscriber(boolean isSubscriber, List<String> purchases, SaveCallback callback) {
        ParseObject subscriber = new ParseObject("Subscriber");
        if (ParseUser.getCurrentUser() != null)
            subscriber.put("User", ParseUser.getCurrentUser());
        subscriber.put("device", ParseInstallation.getCurrentInstallation());
        subscriber.put("device_name", "Android");
        subscriber.put("premium", isSubscriber);
        subscriber.put("purchases", purchases);
        subscriber.saveInBackground(callback);
    }

    /**
     * Any UserData pinned locally, for any owner, skips the server fetch, and call.done(null) is
     * treated as success.
     */
    public static void syncUserDataIfNeeded(final SaveCallback call) {

        ParseQuery query = ParseQuery.getQuery("UserData");
        query.fromLocalDatastore();
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, ParseException e) {
                if (i > 0) {
                    Log.i(TAG, "No Sync UserData");
                    call.done(null);
                } else {
                    Log.i(TAG, "Sync UserData");
                    ParseQuery query2 = ParseQuery.getQuery("UserData");
                    // Rows are owned by the signed-in user when there is one, otherwise by this
                    // installation.
                    if (ParseUser.getCurrentUser() != null)
                        query2.whereEqualTo("User", ParseUser.getCurrentUser());
                    else
                        query2.whereEqualTo("device", ParseInstallation.getCurrentInstallation());
                    query2.setLimit(1000);
                    query2.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> list, ParseException e) {
                            // An empty or failed fetch also ends in call.done(null), so the caller
                            // cannot tell it from success.
                            if (list != null && list.size() != 0) {
                                ParseObject.pinAllInBackground(list, call);
                            } else {
                                call.done(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the same owner rule as the sync; with several rows for one key, the query has no
     * ordering, so any one of them may be returned.
     */
    public static void getUserData(String key, GetCallback<ParseObject> callback) {
        ParseQuery query = ParseQuery.getQuery("UserData");
        query.fromLocalDatastore();
        if (ParseUser.getCurrentUser() != null)
            query.whereEqualTo("User", ParseUser.getCurrentUser());
        else
            query.whereEqualTo("device", ParseInstallation.getCurrentInstallation());
        query.whereEqualTo("key", key);
        query.getFirstInBackground(callback);
    }

    public static void setUserData(final String key, String value, final SaveCallback call) {
        // A new row is created on every call with no lookup of an existing one, so setting a key
        // again adds another row.
        final ParseObject obj = new ParseObject("UserData");
        obj.put("device", ParseInstallation.getCurrentInstallation());
        if (ParseUser.getCurrentUser() != null)
            obj.put("User", ParseUser.getCurrentUser());
        obj.put("key", key);
        obj.put("value", value);
        // Pinning after the save lets the local-only getUserData find the row; the pin runs
        // whatever the save outcome, and call gets the pin's result.
        obj.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                obj.pinInBackground(call);
            }
        });
    }

    /**
     * Log tag for the sync messages in syncUserDataIfNeeded.
     */
    private static final String TAG = "Service";
}

/*
 * Fetches one Momento Zen content item from a REST API on a background thread, adds its author's
 * cover and name from a second request, saves the merged map in Cache under "zenmoment" and
 * delivers it to the caller on the main thread. When the response lacks "contents" or a request
 * fails, the caller gets whatever map is already cached instead, which may be null. A second path,
 * used when the current content matches a fixed package key, checks subscription, loads the cached
 * map into today, pulls that package's tracks from Firestore and then opens the player, or sends
 * non-subscribers to the subscribe screen.
 */
package br.com.lorderen.zen.services

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.core.content.ContextCompat

import br.com.lorderen.zen.activities.ContentPlayActivity
import br.com.lorderen.zen.activities.SubscribeActivity
import br.com.lorderen.zen.models.Content
import br.com.lorderen.zen.models.ContentData
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot

import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

import org.json.JSONObject

class MomentoZenManager private constructor() {
    /**
     * Sole outcome signal for both requests: errors are not reported separately, so callers see
     * either a fallback map (cached or empty strings) or null.
     */
    interface Callback {
        fun success(map: HashMap<String, Any>?)

    }


    companion object {
        /**
         * Created eagerly when the companion loads; the private constructor means every caller
         * shares this one object and its today field.
         */
        private val instance: MomentoZenManager = MomentoZenManager()

        fun getInstance(): MomentoZenManager {
            return instance
        }
    }

    /**
     * Assigned only in handleMomentMomentoZenContent, from the "zenmoment" cache entry, just
     * before the tracks are loaded.
     */
    var today: HashMap<String, Any>? = null
    var TAG = "MomentoZenManager"

    /**
     * True only when the default language is "pt" and setupInfo maps "momento_zen" to exactly
     * "show"; a null setupInfo or a missing key gives false.
     */
    fun isAvailable(context: Context): Boolean {
        return (UserManager.getInstance()
            .getDefaultLanguage(context) == "pt" && My.setupInfo != null && My.setupInfo?.get("momento_zen") != null && My.setupInfo?.get("momento_zen") == "show")
    }

    fun getMomentoZenContent(context: Context, callback: Callback) {
        val mainExecutor = ContextCompat.getMainExecutor(context)
        // A fresh single-thread executor per call; the shutdown below lets the already submitted
        // task run to completion and then releases the thread.
        val executor = Executors.newSingleThreadScheduledExecutor()
        executor.execute {
            var urlConnection: HttpURLConnection? = null

            try {
                // limit=1 restricts the result to one item, and only index 0 of the returned array
                // is read.
                val usercategoryurl =
                    URL("${APIEnvironmentManager.getInstance().baseURL()}/contents/findAll?limit=1&category_id=56e71eb6-4a28-44f9-816b-a318cda014ec")
                urlConnection = usercategoryurl.openConnection() as HttpURLConnection
                urlConnection.requestMethod = "GET"
                urlConnection.setRequestProperty(
                    "api-key",
                    APIEnvironmentManager.getInstance().apikey()
                )

                try {
                    val `in` = urlConnection.inputStream
                    val isw = InputStreamReader(`in`)
                    // Reads one character at a time until read() returns -1 at end of stream,
                    // appending each to the string.
                    var data: Int = isw.read()
                    var content: String = ""
                    while (data != -1) {
                        val current = data.toChar()
                        data = isw.read()
                        content += current
                    }
                    val jsonObject = JSONObject(content)
                    if (jsonObject.has("contents")) {

                        val contents = jsonObject.getJSONArray("contents")
                        // An empty "contents" array makes getJSONObject(0) throw, which lands in
                        // the inner catch and returns the cached map.
                        val content = contents.getJSONObject(0)
                        val dataMap: HashMap<String, Any> = HashMap<String, Any>()

                        val image_object = content.getJSONObject("image")

                        // Missing image keys default to "", while missing colours default to
                        // "000000"; for example colors {"gradient_a":"1A2B3C"} stores gradient_a
                        // "1A2B3C" and gradient_b "000000".
                        dataMap.put(
                            "bg_square",
                            if (image_object.has("bg_square")) image_object.get("bg_square") as String else ""
                        )
                        dataMap.put(
                            "brand",
                            if (image_object.has("brand")) image_object.get("brand") as String else ""
                        )

                        val color_object = content.getJSONObject("colors")

                        dataMap.put(
                            "gradient_a",
                            if (color_object.has("gradient_a")) color_object.get("gradient_a") as String else "000000"
                        )
                        dataMap.put(
                            "gradient_b",
                            if (color_object.has("gradient_b")) color_object.get("gradient_b") as String else "000000"
                        )


                        dataMap.put(
                            "description",
                            if (content.has("description")) content.get("description").toString() else ""
                        )
                        dataMap.put(
                            "storage_file",
                            if (content.has("storage_file")) content.get("storage_file")
                                .toString() else ""
                        )
                        dataMap.put(
                            "content_id",
                            if (content.has("content_id")) content.get("content_id")
                                .toString() else ""
                        )
                        dataMap.put(
                            "name",
                            if (content.has("name")) content.get("name").toString() else ""
                        )
                        dataMap.put(
                            "release_date",
                            if (content.has("release_date")) content.get("release_date")
                                .toString() else ""
                        )
                        // The value is cast to Int before becoming a string, so 300 is stored as
                        // "300" and a missing key as "0"; a non-integer value throws and falls
                        // back to the cache.
                        dataMap.put(
                            "duration",
                            if (content.has("duration")) (content.get("duration") as Int).toString() else "0"
                        )

                        // Unlike the other fields, author_id has no default: a missing key throws
                        // JSONException and the caller receives the cached map.
                        val author_id = content.get("author_id").toString()
                        // Saving to the cache and answering the caller both wait for the author
                        // lookup, which always answers, using empty strings on failure, so the
                        // item is still saved without author data.
                        getMomentoZenAuthor(context, author_id, object : Callback {
                            override fun success(map: HashMap<String, Any>?) {
                                // The author lookup in this file always passes a non-null map
                                // holding both keys as strings, so these casts hold.
                                dataMap.put("cover_author", map!!["cover_author"] as String)
                                dataMap.put("name_author", map["name_author"] as String)
                                Cache.getInstance().save("zenmoment", dataMap)
                                var cache = Cache.getInstance().getMap("zenmoment")
                                Log.d(TAG, " cache=> ${cache}")
                                // dataMap is posted to the main executor regardless of which
                                // thread ran the author callback.
                                mainExecutor.execute { callback.success(dataMap) }

                            }
                        })


                    } else {
                        // A response without "contents" is treated like a failure: the previously
                        // cached moment, or null, is returned.
                        var cache =
                            Cache.getInstance().getMap("zenmoment") as HashMap<String, Any>?
                        mainExecutor.execute { callback.success(cache) }
                    }

                } catch (ex: Exception) {
                    // Reads the server's error body only so it can be logged; the caller still
                    // gets the cached map.
                    val `in` = urlConnection.errorStream
                    val isw = InputStreamReader(`in`)
                    var data: Int = isw.read()
                    var content = ""
                    while (data != -1) {
                        val current = data.toChar()
                        data = isw.read()
                        content += current
                    }
                    Log.e(TAG, "error => $content")

                    // Falls back to the cached moment
                    mainExecutor.execute {
                        callback.success(Cache.getInstance().getMap("zenmoment") as HashMap<String, Any>?)
                    }
                }

            } catch (e: Exception) {
                // Catches failures in building the URL or opening the connection, plus anything
                // thrown while reading the error body above.
                Log.e(TAG, " error => ${e.message}")
                mainExecutor.execute {
                    callback.success(Cache.getInstance().getMap("zenmoment") as HashMap<String, Any>?)
                }
                e.printStackTrace()
            } finally {
                // Runs once this task's request is done; the author request opens its own
                // connection on its own executor, so it is not affected.
                urlConnection?.disconnect()
            }
        }
        executor.shutdown()
    }

    /**
     * Looks up /authors/findOne/{authorId} and maps "cover" to cover_author and "name" to
     * name_author, empty when absent. On success the callback is called directly on this worker
     * thread; on failure it is posted to the main executor.
     */
    private fun getMomentoZenAuthor(context: Context, authorId: String, callback: Callback) {
        val mainExecutor = ContextCompat.getMainExecutor(context)
        val executor = Executors.newSingleThreadScheduledExecutor()
        executor.execute {
            var urlConnection: HttpURLConnection? = null

            try {
                var momentoZenAuthor =
                    URL("${APIEnvironmentManager.getInstance().baseURL()}/authors/findOne/${authorId}")
                urlConnection = momentoZenAuthor.openConnection() as HttpURLConnection
                urlConnection.requestMethod = "GET"
                urlConnection.setRequestProperty(
                    "api-key",
                    APIEnvironmentManager.getInstance().apikey()
                )

                try {
                    val `in` = urlConnection.inputStream
                    val isw = InputStreamReader(`in`)
                    var data: Int = isw.read()
                    var content: String = ""
                    while (data != -1) {
                        val current = data.toChar()
                        data = isw.read()
                        content += current
                    }
                    var jsonObject = JSONObject(content)

                    val response = HashMap<String, Any>()
                    // A present but non-string "cover" or "name" fails the cast and goes to the
                    // failure branch, yielding two empty strings.
                    response["cover_author"] = if (jsonObject.has("cover")) jsonObject.get("cover") as String else ""
                    response["name_author"] = if (jsonObject.has("name")) jsonObject.get("name") as String else ""
                    callback.success(response)

                } catch (ex: Exception) {
                    val `in` = urlConnection.errorStream
                    val isw = InputStreamReader(`in`)
                    var data: Int = isw.read()
                    var content = ""
                    while (data != -1) {
                        val current = data.toChar()
                        data = isw.read()
                        content += current
                    }
                    Log.e(TAG, "error Author => $content")

                    // Same two keys as the success map, so the caller's lookups and casts work
                    // identically on failure.
                    val responseError = HashMap<String, Any>()
                    responseError["cover_author"] = ""
                    responseError["name_author"] = ""
                    mainExecutor.execute {
                        callback.success(responseError)
                    }
                }

            } catch (e: Exception) {
                // Covers URL or connection failures and errors raised while reading the error
                // stream, again answering with empty author fields.
                val responseError = HashMap<String, Any>()
                responseError["cover_author"] = ""
                responseError["name_author"] = ""
                mainExecutor.execute {
                    callback.success(responseError)
                }
                Log.e(TAG, " error Author => ${e.message}")
                e.printStackTrace()
            } finally {
                urlConnection?.disconnect()
            }
        }
        executor.shutdown()

    }

    /**
     * True only when the current content's key equals the fixed package key used for this feature.
     */
    fun momentoZenTapped(): Boolean {
        if (Content.current().key == "vM7EBdT5rnH7AhOkTLTT") {
            return true
        }
        return false
    }

    /**
     * Acts only for that fixed package key; for any other content it does nothing.
     */
    fun handleMomentMomentoZenContent(activity: Activity) {

        if (Content.current().key == "vM7EBdT5rnH7AhOkTLTT") {
            // Only an explicit true counts as subscribed; false or null goes to the paywall
            // branch.
            if (My.isSubscriber == true) {
                My.currentType = "meditate"
                today = Cache.getInstance()
                    .getMap("zenmoment") as HashMap<String, Any>?
                if (today != null) {
                    getMomentoZenTrack {
                        Nav.goToActivity(activity, ContentPlayActivity::class.java, false)
                    }
                }
            }else{
                // Stores the campaign label and the content title with HTML stripped in My before
                // opening the subscribe screen.
                My.StartCheckoutCampaign = "Blocked Content";
                My.paywallAnalyticsEvent = Utils.stripHtml(Content.current().getString("title"))
                Nav.goToActivity(activity, SubscribeActivity::class.java, false)
            }

        }
    }

    /**
     * Listens on Content-Track for documents of the fixed package ordered by "order". The first
     * non-empty snapshot removes the listener, stores the tracks, makes the first one current and
     * runs callback once; empty snapshots keep the listener active.
     */
    fun getMomentoZenTrack(callback: () -> Unit) {
        // Declared before assignment so the listener lambda can refer to its own registration and
        // remove it.
        var registration: ListenerRegistration? = null
        registration = FirebaseFirestore.getInstance().collection("Content-Track")
            .whereEqualTo("package", "vM7EBdT5rnH7AhOkTLTT")
            .orderBy("order")
            .addSnapshotListener { value: QuerySnapshot?, error: FirebaseFirestoreException? ->
                if (value != null && !value.isEmpty) {
                    registration?.remove()
                    Content.tracks(value.documents)
                    // The tracks are ordered by "order", so the first one becomes the current
                    // track before the player opens.
                    Content.currentTrack(Content.tracks()[0] as ContentData)
                    callback.invoke()
                } else if (error != null) {
                    // Errors are logged and sent to Crashlytics, but callback is not invoked, so
                    // no screen opens.
                    FirebaseCrashlytics.getInstance().recordException(error)
                    Log.i(TAG, "Content-Track error: " + error.localizedMessage)
                }
            }
    }
}

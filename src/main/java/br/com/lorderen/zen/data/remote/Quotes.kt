package br.com.lorderen.zen.data.remote

import br.com.lorderen.zen.helper.DateHelper
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.helper.PreferencesHelper
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import org.json.JSONObject
import kotlin.random.Random

/**
 * Quotes are read from a per-language collection; the daily quote is also stored locally under a
 * key built from language and date.
 */
object Quotes {

    /**
     * Fetches quotes from Firestore, using cache or online data.
     *
     * @param callback A callback that receives the list of quotes or an error.
     */
    fun fetchQuotes(callback: (List<Map<String, Any>>?, Exception?) -> Unit) {
        val firestore = FirebaseFirestore.getInstance()
        val path = "Content-Quotes-${LocaleManager.getLanguage()}"

        // The cache is read first to avoid a network round trip; an empty or failed cache read
        // falls through to fetchOnlineData, so each call ends in one callback.
        firestore.collection(path)
            .get(Source.CACHE)
            .addOnSuccessListener { cacheResult ->
                if (cacheResult != null && !cacheResult.isEmpty) {
                    // Retrieve data from cache and convert to List<Map<String, Any>>, shuffled
                    val quotes = cacheResult.documents.map { it.data!! }.shuffled()
                    callback(quotes, null)
                } else {
                    // If cache is empty, fetch from online source
                    fetchOnlineData(firestore, path, callback)
                }
            }
            .addOnFailureListener {
                // If retrieving from cache fails, try fetching online data
                fetchOnlineData(firestore, path, callback)
            }
    }

    /**
     * Fetches quotes from the online source in Firestore, shuffling them.
     *
     * @param firestore The Firestore instance.
     * @param path The collection path of quotes in Firestore.
     * @param callback A callback to handle the result.
     */
    private fun fetchOnlineData(
        firestore: FirebaseFirestore,
        path: String,
        callback: (List<Map<String, Any>>?, Exception?) -> Unit
    ) {
        // Source.DEFAULT asks the server and falls back to the local cache when it is unreachable.
        firestore.collection(path)
            .get(Source.DEFAULT)
            .addOnSuccessListener { onlineResult ->
                if (onlineResult != null && !onlineResult.isEmpty) {
                    val quotes = onlineResult.documents.map { it.data!! }.shuffled()
                    callback(quotes, null)
                } else {
                    // Both arguments null means no quotes and no error, which callers must treat
                    // as a separate third outcome.
                    callback(null, null) // No quotes available in any source
                }
            }
            .addOnFailureListener { exception ->
                callback(null, exception) // Error fetching data from Firestore
            }
    }

    /**
     * Fetches a random quote, prioritizing recent versions from Firestore cache or online if needed.
     * If the quote is already cached, it uses the saved version; otherwise, the process continues.
     *
     * @param callback A callback that receives the quote map or an error.
     */
    fun fetchRandomQuote(callback: (Map<String, Any>?, Exception?) -> Unit) {

        // Obtain current date and language to standardize the cache key, ensuring each day has a unique entry.
        val cacheKey = "quote-${LocaleManager.getLanguage()}-${DateHelper.getFormatedDate()}"
        // A saved entry skips the fetch, so the same quote is returned all day for a language; a
        // new date or language gives a new key.
        val cachedQuote = PreferencesHelper.get(cacheKey, null)

        if (cachedQuote != null) {
            println("cached_quote - pegou do cache")
            val jsonObject = JSONObject(cachedQuote)
            // toMap is shallow, so nested values in the cached quote stay JSONObject or JSONArray,
            // unlike a freshly fetched quote.
            val quote = jsonObject.toMap() // Convert to Map

            callback(quote, null)
        } else {
            println("cached_quote - não encontrou ")
            fetchQuotes { quotes, error ->

                if (error != null) {
                    // If an error occurs while fetching quotes, pass the error to the callback.
                    callback(null, error)
                } else if (!quotes.isNullOrEmpty()) {

                    // Select a random quote from the list of fetched quotes.
                    val randomQuote = quotes[(Random.nextInt(quotes.size))]

                    // Cache the selected quote in JSON format for the current day.
                    val jsonQuote = JSONObject(randomQuote)
                    // Saved only after a successful, non-empty fetch, so an error or empty result
                    // is retried on the next call.
                    PreferencesHelper.save(cacheKey, jsonQuote.toString())

                    // Return the selected quote.
                    callback(randomQuote, null)
                } else {
                    // If no quotes are available, return null.
                    callback(null, null)
                }
            }
        }
    }
}

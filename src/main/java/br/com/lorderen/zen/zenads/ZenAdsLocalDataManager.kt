/*
 * Persists the whole ad list as one Gson JSON string under a single key in a private
 * SharedPreferences file. It reads the list back with a TypeToken so Gson rebuilds List<ZenAdData>
 * rather than a list of maps, and each save replaces the previous list.
 */
package br.com.lorderen.zen.zenads

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ZenAdsLocalDataManager(private val context: Context) {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("zen_ad_data", Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {
        private const val key = "zen_ad_data"
    }

    // Save list of ZenAdData to SharedPreferences
    fun saveZenAdsDataLocally(zenAdDataList: List<ZenAdData>) {
        val json = gson.toJson(zenAdDataList)
        sharedPreferences.edit()
            .putString(key, json)
            .apply()
    }

    // Load list of ZenAdData from SharedPreferences
    fun loadZenAdsDataLocally(): List<ZenAdData>? {
        val json = sharedPreferences.getString(key, null)
        // Null means nothing has been saved yet, which is distinct from a saved empty list.
        return if (json != null) {
            val type = object : TypeToken<List<ZenAdData>>() {}.type
            gson.fromJson(json, type)
        } else {
            null
        }
    }
}

/*
 * Wraps one private SharedPreferences file behind typed save, get and delete calls. init must run
 * before any other call, or the lateinit access throws UninitializedPropertyAccessException.
 */
package br.com.lorderen.zen.helper

import android.content.Context
import android.content.SharedPreferences

object PreferencesHelper {
    private const val PREFS_NAME = "zen_prefs"
    private lateinit var prefs: SharedPreferences

    /**
     * Initializes the preferences from the application context
     */
    fun init(context: Context) {
        // Takes the application context, so the object never holds an activity.
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun save(key: String, value: String) {
        // Each save opens its own editor and applies asynchronously.
        prefs.edit().putString(key, value).apply()
    }

    fun save(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun save(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun save(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    /**
     * Returns null when the key is absent. Reading a key stored under another type throws
     * ClassCastException.
     */
    fun getString(key: String): String? = prefs.getString(key, null)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)

    fun delete(key: String) {
        prefs.edit().remove(key).apply()
    }

    /**
     * Same lookup as getString, but the caller chooses the fallback.
     */
    fun get(key: String, defaultValue: String? = null): String? {
        return prefs.getString(key, defaultValue)
    }
}

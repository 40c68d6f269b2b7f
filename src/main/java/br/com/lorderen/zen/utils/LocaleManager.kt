/*
 * Stores the app language in the "locale_manager" shared preferences and applies it to contexts.
 * getLanguage reads the stored "lang" value, falls back when it is absent, and narrows any result
 * to "es", "pt" or "en". setNewLocale persists a language before wrapping. setLocale wraps a
 * context with the stored language. ContextWrapper.wrap changes the configuration and returns a
 * wrapper around the localized context.
 */
package br.com.lorderen.zen.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager
import java.util.Locale

class LocaleManager {


    var TAG = "LocaleManager"

    var PREFS_NAME = "locale_manager"


    fun setLocale(c: Context): Context {
        return ContextWrapper.wrap(c, Locale(getLanguage(c)))
    }

    /**
     * The wrapper returned by wrap is discarded here. The call works through persistence and
     * through the side effects of wrap.
     */
    fun setNewLocale(c: Context, language: String, userSet: Boolean? = null) {
        persistLanguage(c, language, userSet)
        ContextWrapper.wrap(c, Locale(language))
    }

    fun getLanguage(): String {
        return getLanguage(MyApplication.getAppContext())
    }
    /**
     * A null context throws at the !! below.
     */
    fun getLanguage(c: Context?): String {

        var language = c!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString("lang", if (isUserSet(c)) {
                Locale.getDefault().language} else {
                Utils.getSystemLanguage()
           }
            )!!
        // Substring matching, with "es" tested first: "pt-BR" gives "pt", "es" gives "es", and
        // "fr" gives "en".
        language =
            if(language.contains("es")) {
                "es"
        } else if (language.contains("pt")) {
                "pt"
            } else {
                "en"
            }
        return language
           }

    fun isUserSet(c:Context): Boolean {

        val preferences = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        UserManager.getInstance().getUid()
        return preferences.getBoolean("user_set_language", false)

    }


    private fun persistLanguage(c: Context, language: String, userSet: Boolean? = null) {
        val editor = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        editor.putString("lang", language)
        UserManager.getInstance().getUid()
        // The flag is only ever set to true. Passing false or null leaves any earlier value in
        // place.
        if (userSet == true) {
            editor.putBoolean("user_set_language", true)
        }
        editor.apply()

    }




        class ContextWrapper(base: Context) : android.content.ContextWrapper(base) {

            companion object {

                fun wrap(context: Context, newLocale: Locale): ContextWrapper {

                    val res = context.resources
                    val configuration = res.configuration
                    var localizedContext = context

                    // From API 24 it sets the JVM default locale and builds a new configuration
                    // context. Older versions update the resources in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Locale.setDefault(newLocale)
                        configuration.setLocale(newLocale)

                        localizedContext = context.createConfigurationContext(configuration)

                    } else {
                        configuration.locale = newLocale
                        res.updateConfiguration(configuration, res.displayMetrics)
                    }

                    return ContextWrapper(localizedContext)
                }
            }

        }








    /**
     * Copies the configuration so the receiver's resources keep their locale. As a member
     * extension, it can only be called with a LocaleManager in scope.
     */
    fun Context.getStringByLocale(stringRes: Int, locale: Locale, vararg formatArgs: Any): String {
        val configuration = Configuration(resources.configuration).also {
            it.setLocale(locale)
        }
        return createConfigurationContext(configuration).resources.getString(stringRes, *formatArgs)
    }

}

/*
 * Checks the device's default language: it forces the app locale to English unless the language is
 * Portuguese or Spanish, and it reduces the language to one of three codes.
 */
package br.com.lorderen.zen.helper

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

object LocaleManager {

    @JvmStatic
    fun configure() {
        val defaultLocale = Locale.getDefault()
        val languageCode = defaultLocale.language.lowercase(Locale.ROOT).also {
            Log.i("LocaleManager", "languageCode: $it")
        }

        // Example: "fr" sets the app locales to "en", while "pt" or "es" keeps the system locale.
        if (languageCode != "pt" && languageCode != "es") {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"))
        }
    }

    @JvmStatic
    fun getLanguage(): String {
        val defaultLocale = Locale.getDefault()
        val languageCode = defaultLocale.language.lowercase(Locale.ROOT)
        // Example: "de" falls through to "en".
        return when {
            languageCode.startsWith("pt") -> "pt"
            languageCode.startsWith("es") -> "es"
            languageCode.startsWith("en") -> "en"
            else -> "en"
        }
    }
}

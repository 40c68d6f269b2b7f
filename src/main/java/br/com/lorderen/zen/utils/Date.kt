package br.com.lorderen.zen.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A date as the subscription status gives it ("yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd"), shown in
 * the app language's medium date style.
 */
class Date(private val value: String?) {

    fun localeFormat(): String {
        if (value == null) return ""
        val date = parse(value) ?: return value
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale(LocaleManager().getLanguage())).format(date)
    }

    private fun parse(text: String): java.util.Date? {
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(text)
            } catch (e: ParseException) {
            }
        }
        return null
    }
}

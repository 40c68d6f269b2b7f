/*
 * Helpers that turn strings into display forms or check them: HTML to plain text, Markdown to
 * styled text with strikethrough, hex codes to color ints, and email matching against Android's
 * email pattern.
 */
package br.com.lorderen.zen.core.extensions

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.util.Patterns
import androidx.core.text.HtmlCompat
import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin

fun String.stripHtml(): String {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}

fun String.toMarkdown(context: Context): Spanned {
    val markwon = Markwon.builder(context)
        .usePlugin(StrikethroughPlugin.create())
        .build()
    return markwon.toMarkdown(this)
}

/**
 * Short codes are right-padded with zeros after the "#" is stripped, then the "#" is put back, so
 * "#F0A" becomes "#F0A000", not the expanded shorthand.
 */
fun String.toHexColor(): Int {
    val hex = this
        .removePrefix("#")
        .padEnd(6)
        .replace(" ", "0")
        .let { if (!it.startsWith("#")) "#$it" else it }
    return Color.parseColor(hex)
}

fun String.isValidEmail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/*
 * Reads the colour of a pixel near the bottom-right corner of a bitmap and can darken it by
 * scaling each RGB channel.
 */
package br.com.lorderen.zen.helper

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log

object ColorUtils {

    val TAG = "ColorUtils"

    fun extractBottomCenterColor(bitmap: Bitmap, darken : Boolean = false): Int {
        val width = bitmap.width
        val height = bitmap.height

        // Samples two pixels in from the right and bottom edges; a bitmap narrower or shorter than
        // 2 px makes getPixel throw.
        val x = width - 2
        val y = height - 2

        val color = bitmap.getPixel(x, y)
        Log.d(TAG, "extractBottomCenterColor " + color.toString())
        return if (darken)
            darkenColor(color)
        else
            color
    }

    fun darkenColor(color: Int, factor: Float = 0.85f): Int {
        val r = (Color.red(color) * factor).toInt().coerceIn(0, 255)
        val g = (Color.green(color) * factor).toInt().coerceIn(0, 255)
        val b = (Color.blue(color) * factor).toInt().coerceIn(0, 255)

        // Alpha is dropped, so the result is always opaque; e.g. a red channel of 200 with factor
        // 0.85 becomes 170.
        val newColor = Color.rgb(r, g, b)
        Log.d(TAG, "darkenColor " + newColor.toString())

        return newColor
    }

}

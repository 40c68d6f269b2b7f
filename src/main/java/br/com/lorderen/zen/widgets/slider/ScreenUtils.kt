/*
 * Display-metric helpers for pixel sizes.
 */
package br.com.lorderen.zen.widgets.slider

import android.app.Activity
import android.content.Context
import kotlin.math.roundToInt

object ScreenUtils {
    /**
     * Rounded to nearest: 10 dp at density 2.75 gives 28 px.
     */
    fun dpToPx(activity: Activity, dp: Int): Int = (dp * activity.resources.displayMetrics.density).roundToInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}

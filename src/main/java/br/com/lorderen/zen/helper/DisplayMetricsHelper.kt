package br.com.lorderen.zen.helper

import android.content.res.Resources

object DisplayMetricsHelper {

    /**
     * Uses the system display density and truncates the result.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    @JvmStatic
    fun pxToDp(px: Int): Int {
        return (px / Resources.getSystem().displayMetrics.density).toInt()
    }
}

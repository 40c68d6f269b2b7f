package br.com.lorderen.zen.ui.common.slider

import android.app.Activity
import android.util.TypedValue

/**
 * Screen measures for the time picker wheels, taken from the given activity's display metrics.
 */
object ScreenUtils {

    /**
     * Converts dp to whole pixels at the activity's density, e.g. 40 dp at density 2.0 is 80 px.
     */
    fun dpToPx(activity: Activity, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            activity.resources.displayMetrics
        ).toInt()
    }
}

/*
 * Converts seconds to whole minutes, rounding up.
 */
package br.com.lorderen.zen.utils

object TimeUtils {

    fun convertSecondsToMinutes(seconds: Int): Int {
        // Example: 61 gives 2, 0 gives 0.
        return Math.ceil(seconds / 60.0).toInt()
    }
}

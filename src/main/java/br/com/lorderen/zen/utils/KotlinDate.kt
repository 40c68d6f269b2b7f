/*
 * Returns today's weekday as zero-based: Monday 0 through Sunday 6.
 */
package br.com.lorderen.zen.utils

import android.os.Build
import androidx.annotation.RequiresApi
import java.time.LocalDate

@RequiresApi(Build.VERSION_CODES.O)
object KotlinDate {

    fun getDayOfWeek() : Int {

        // LocalDate numbers Monday 1 through Sunday 7.
        val day = LocalDate.now().dayOfWeek.value
        return if (day - 1 == -1) {
            7
        } else {
            day - 1
        }
    }
}

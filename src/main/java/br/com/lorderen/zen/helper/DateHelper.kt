/*
 * Gives today's date in the device's default time zone as yyyy-MM-dd, plus a day-of-week index.
 */
package br.com.lorderen.zen.helper

import java.time.LocalDate
import java.time.format.DateTimeFormatter

object DateHelper {
    fun getFormatedDate(): String {
        val currentDateTime = LocalDate.now()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        return currentDateTime.format(formatter)
    }

    fun getDayOfWeek(): Int {
        // ISO day values run from Monday as 1 to Sunday as 7, so this gives Monday 0 through
        // Sunday 6.
        val result = LocalDate.now().dayOfWeek.value - 1
        return if (result == -1) 7 else result
    }

}

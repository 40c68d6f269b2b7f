/*
 * Counts an offer down, showing the remaining time as HH:mm:ss in TabToday's countdown text on
 * each tick and hiding the offer layout at the end.
 */
package br.com.lorderen.zen.Fragments

import android.os.CountDownTimer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class OfferCountDownTimer(millisInFuture: Long, private val remainingTimeMillis: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        val sdf = SimpleDateFormat("HH:mm:ss")
        // GMT keeps the device's time zone offset from shifting the count: 3,661,000 ms shows
        // 01:01:01.
        sdf.timeZone = TimeZone.getTimeZone("gmt")
        val elapsedTimeMillis = millisUntilFinished
        val time = sdf.format(Date(elapsedTimeMillis))

        TabToday.offerCountDownText!!.text = time
    }

    override fun onFinish() {
        TabToday.hideOfferLayout()
    }

}

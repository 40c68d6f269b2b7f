/*
 * Reports the platform, time zone and app version to the zenapp_heartbeat callable function, at
 * most once every 15 minutes. The time of the last successful send is kept in shared preferences,
 * and a failed call leaves it unchanged so that the next send tries again.
 */
package br.com.lorderen.zen.helper

import android.content.Context
import android.util.Log

import com.google.firebase.functions.FirebaseFunctions

import java.util.TimeZone

object HeartbeatReporter {
    private const val PREF_NAME = "heartbeat_prefs"
    private const val KEY_LAST_SENT_AT = "last_sent_at"
    private const val MIN_INTERVAL_MS = 15 * 60 * 1000L

    fun send(context: Context) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()

        // On first use the stored time defaults to 0, so the check passes and a report is sent.
        if (now - prefs.getLong(KEY_LAST_SENT_AT, 0L) < MIN_INTERVAL_MS) return

        val appVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            "unknown"
        }

        val data = hashMapOf<String, Any?>(
            "platform"    to "android",
            "timezone"    to TimeZone.getDefault().id,
            "app_version" to appVersion
        )

        Log.i("HeartbeatReporter", data.toString())

        FirebaseFunctions.getInstance()
            .getHttpsCallable("zenapp_heartbeat")
            .call(data)
            .addOnSuccessListener {
                // Stores the time captured before the call, not the time of completion.
                prefs.edit().putLong(KEY_LAST_SENT_AT, now).apply()
            }
    }
}

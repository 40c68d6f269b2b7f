/*
 * Reacts to the invite points lookup: when the points differ from expirationDays, it checks the
 * subscription status. Only when that status is "ok" does it push the new count into TabToday's
 * expiration display and refresh the profile tab's expiration date.
 */
package br.com.lorderen.zen.fragments

import android.util.Log

import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.utils.KotlinUtils

class PointsListener(private val expirationDays: Int, private val tabToday: TabToday, private val inviteFeatureInfoDays: String, private val replacementMap: HashMap<String, String>) :
    KotlinUtils.Companion.InvitePointsCallback {
    override fun done(retrievedPoints: Int?) {
        // Null or unchanged points skip the subscription check entirely.
        if (retrievedPoints != null && retrievedPoints != expirationDays) // only when points change
        {
            Log.i(tabToday.TAG, "Current retrievedPoints: $retrievedPoints")
            UserManager.getInstance().currentSubscriptionStatus { status ->
                if (status == "ok") {
                    tabToday.setExpirationDays(
                        retrievedPoints,
                        inviteFeatureInfoDays,
                        replacementMap
                    )
                    tabToday.updateTabProfileExpirationDate()
                }
            }
        }
    }
}

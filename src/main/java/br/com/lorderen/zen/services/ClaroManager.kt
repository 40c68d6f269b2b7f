package br.com.lorderen.zen.services

import android.app.Activity
import android.util.Log
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions

/**
 * Claro carrier subscriptions (Oston). A Peruvian Claro line (+51) can be unsubscribed from the
 * profile screen.
 */
class ClaroManager {

    /** True for a Claro provider whose line has Peru's country code (+51). */
    fun isProviderClaroPeru(provider: String, phone: String?): Boolean? {
        val number = phone?.replace("\\s+".toRegex(), "") ?: return null
        return provider.contains("claro", ignoreCase = true) && number.startsWith("+51")
    }

    /**
     * Asks the carrier backend to end the subscription of this line. On success the subscription
     * status is read again and the main screen restarts, so it shows the user as free; a failure
     * is shown in an alert.
     */
    fun callOstonUnsubscribeFunction(activity: Activity, phone: String) {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("ostonUnsubscribe")
            .call(hashMapOf("phone" to phone, "uid" to UserManager.getInstance().uid))
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.i(TAG, "ostonUnsubscribe: " + task.result?.data)
                    UserManager.getInstance().currentSubscriptionStatus {
                        if (!activity.isFinishing) Nav.restartActivity(activity, MainActivity::class.java)
                    }
                } else {
                    task.exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }
                    if (!activity.isFinishing) {
                        Utils.alert(activity, activity.getString(R.string.contact_title_error), activity.getString(R.string.alert_generic_title))
                    }
                }
            }
    }

    companion object {
        private const val TAG = "ClaroManager"
        val instance: ClaroManager by lazy { ClaroManager() }
    }
}

/*
 * Registers and unregisters a device id with the backend by calling the "zenapp_notification"
 * Firebase callable function with an "insert" or "delete" action. A cache key built from the
 * current OneSignal id and user uid lets sending be skipped, and removal clears that key before
 * calling. Both calls are asynchronous: results are only printed, and a null result is reported to
 * Crashlytics.
 */
package br.com.lorderen.zen.services

import br.com.lorderen.zen.Cache
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions
import com.onesignal.OneSignal

object OneSignalManager {

    /**
     * Changing either the OneSignal id or the signed-in uid produces a different key, so each
     * pairing is tracked separately.
     */
    fun getCacheKey(): String {
        val key = "OneSignalCacheKey-${OneSignal.User.onesignalId}-${UserManager.getInstance().uid}"
        print("getCacheKey: $key")
        return key
    }

    fun removeOneSignalPlayerId(oneSignalPlayerId: String) {
        print("removeOneSignalPlayerId")
        // The entry is cleared before the request is sent, so a later sendOneSignalPlayerId is not
        // skipped even if this delete fails.
        Cache.getInstance().remove(getCacheKey())
        val data = hashMapOf(
            "action" to "delete",
            "service" to "onesignal",
            "device_id" to oneSignalPlayerId
        )
        // The method returns at once; the listeners below run later when the call completes.
        FirebaseFunctions.getInstance()
            .getHttpsCallable("zenapp_notification")
            .call(data)
            .addOnSuccessListener { httpsCallableResult ->
                if (null != httpsCallableResult.data) {
                    print("zenapp_notification delete: " + httpsCallableResult.data)
                } else {
                    print("zenapp_notification delete: null")
                    try {
                        // Throwing and catching at once hands Crashlytics an exception with a
                        // stack trace; nothing reaches the caller.
                        throw RuntimeException("Setup httpsCallableResult null")
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            .addOnFailureListener {
                // A failed call is neither retried nor recorded in Crashlytics.
                print("zenapp_notification delete failed")
            }
            .addOnCanceledListener {
                print("zenapp_notification delete cancelled")
            }
    }

    fun sendOneSignalPlayerId(oneSignalPlayerId: String) {
        // Exits early when the flag for the current key is true; this object only reads and
        // removes that flag.
        if (Cache.getInstance().getBoolean(getCacheKey())) return

        print("sendOneSignalPlayerId")
        val data = hashMapOf(
            "action" to "insert",
            "service" to "onesignal",
            "device_id" to oneSignalPlayerId
        )
        FirebaseFunctions.getInstance()
            .getHttpsCallable("zenapp_notification")
            .call(data)
            .addOnSuccessListener { httpsCallableResult ->
                if (null != httpsCallableResult.data) {
                    print("zenapp_notification insert: " + httpsCallableResult.data)
                } else {
                    print("zenapp_notification insert: null")
                    try {
                        throw RuntimeException("Setup httpsCallableResult null")
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            .addOnFailureListener {
                print("zenapp_notification insert failed")
            }
            .addOnCanceledListener {
                print("zenapp_notification insert cancelled")
            }
    }
}

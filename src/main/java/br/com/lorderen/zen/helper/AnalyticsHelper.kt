/*
 * Sends user properties and screen or action events to Firebase Analytics through companion
 * functions, so callers need no instance. Each function gets the Analytics instance from the given
 * context and does nothing when that context is null. The shorter logAction overloads forward to
 * the five-argument one and pass null for the fields they lack.
 */
package br.com.lorderen.zen.helper

import android.app.Application
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsHelper : Application() {
    companion object {
        fun setUserProperties(context: Context?, identity: String?, anonymous: Boolean, subscriber: Boolean, provider: String?) {
            val firebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
            firebaseAnalytics?.setUserProperty("Identity", identity)
            // Booleans are stored as the text "true" or "false" because user property values are
            // strings.
            firebaseAnalytics?.setUserProperty("Anonymous", if (anonymous) "true" else "false")
            firebaseAnalytics?.setUserProperty("Subscriber", if (subscriber) "true" else "false")
            // A missing provider is recorded as the literal text "null", so the property still
            // holds a value.
            firebaseAnalytics?.setUserProperty("Provider", provider ?: "null")
        }

        /**
         * Lets Java callers use logScreen as a static method; the other functions have to be
         * reached through Companion from Java.
         */
        @JvmStatic
        fun logScreen(context: Context?, screenName: String?) {
            val firebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
            val bundle = Bundle().apply {
                putString("title", screenName)
            }
            firebaseAnalytics?.logEvent("app_screen", bundle)
        }

        fun logAction(context: Context?, eventName: String?) {
            logAction(context, eventName, null, null, null)
        }

        fun logAction(context: Context?, eventName: String?, id: String?, title: String?) {
            logAction(context, eventName, id, title, null)
        }

        fun logAction(context: Context?, eventName: String?, id: String?) {
            logAction(context, eventName, id, null, null)
        }

        fun logAction(context: Context?, eventName: String?, id: String?, title: String?, category: String?) {
            val firebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
            val bundle = Bundle().apply {
                // Every action is logged under the single event name "app_action"; the caller's
                // event name goes in "title" and its title goes in "name".
                putString("title", eventName)
                putString("id", id)
                putString("name", title)
                putString("category", category)
            }
            firebaseAnalytics?.logEvent("app_action", bundle)
        }
    }
}

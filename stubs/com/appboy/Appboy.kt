// Stand-in for Appboy (com.appboy.Appboy): keeps the push token the app registers, in memory.
package com.appboy

import android.content.Context

class Appboy private constructor(val context: Context) {
    @Volatile var registeredPushToken: String? = null
        private set

    fun registerAppboyPushMessages(token: String?) { registeredPushToken = token }

    companion object {
        private var instance: Appboy? = null
        @JvmStatic @Synchronized fun getInstance(context: Context): Appboy =
            instance ?: Appboy(context.applicationContext ?: context).also { instance = it }
    }
}

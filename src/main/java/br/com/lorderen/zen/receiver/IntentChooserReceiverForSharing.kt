/*
 * Receives the share chooser's callback broadcast, turns the chosen component into text, passes it
 * to whatever callback was assigned from outside and logs it.
 */
package br.com.lorderen.zen.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.common.internal.safeparcel.SafeParcelable

/**
 * Receiver que recebe o componente escolhido no seletor de compartilhamento.
 */
class IntentChooserReceiverForSharing : BroadcastReceiver() {
    var intentChosenCallback: IntentChosenCallback? = null
    private var TAG: String = "ShareIntentChooserReceiver"

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // If the intent or the extra is missing, toString on null gives the text "null". If the
        // extra is present, the text has the ComponentName form "ComponentInfo{package/class}",
        // not a bare package name.
        val intentChosenString =
            intent?.extras
                ?.get(Intent.EXTRA_CHOSEN_COMPONENT)
                .toString()
        // When no callback is assigned, the result is only logged.
        intentChosenCallback?.done(intentChosenString)
        Log.i(TAG, "onResult Intent data: $intentChosenString")
    }

    @SafeParcelable.Constructor
    class ShareIntentChooserReceiver

    interface IntentChosenCallback {
        fun done(packageName: String)
    }

    companion object {
        var context: Context? = null

        fun getAppContext(): Context? = context
    }
}

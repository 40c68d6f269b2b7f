/*
 * Shows a one-time bottom-sheet prompt about push notifications, recording in private
 * SharedPreferences that it was shown. Accepting the prompt asks OneSignal for the system
 * permission.
 */
package br.com.lorderen.zen.manager

import android.content.Context
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.ui.common.BottomSheetPromptDialogFragment
import com.onesignal.OneSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PushPermissionManager {
    private const val PREF_NAME = "push_permission_prefs"
    private const val KEY_ALREADY_ASKED = "push_permission_already_asked"

    fun requestIfNeeded(activity: FragmentActivity) {
        val prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        // Returns early once the flag is set, so the prompt appears at most once while this
        // preference data exists.
        if (prefs.getBoolean(KEY_ALREADY_ASKED, false)) {
            return
        }

        val title = activity.getString(R.string.reminder_title)
        val description = activity.getString(R.string.reminder_description)
        val positiveText = activity.getString(R.string.reminder_positive)
        val negativeText = activity.getString(R.string.reminder_negative)

        val dialog = BottomSheetPromptDialogFragment.newInstance(
            title = title,
            description = description,
            positiveText = positiveText,
            negativeText = negativeText
        ) {
            prefs.edit { putBoolean(KEY_ALREADY_ASKED, true) }

            // The request runs in a new IO-dispatched coroutine that is not tied to the activity's
            // lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                OneSignal.Notifications.requestPermission(false)
            }
        }

        dialog.show(activity.supportFragmentManager, "PushPermissionDialog")

        // Marks the prompt as asked right after showing it, so declining or dismissing also
        // prevents future prompts.
        prefs.edit().putBoolean(KEY_ALREADY_ASKED, true).apply()
    }

}

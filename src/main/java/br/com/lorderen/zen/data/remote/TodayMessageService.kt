package br.com.lorderen.zen.data.remote

import android.content.Context
import br.com.lorderen.zen.data.local.WeekMessage
import br.com.lorderen.zen.helper.LocaleManager
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Messages are weekly. One is found by the Monday date of the current week, the language and
 * published status.
 */
object TodayMessageService {

    /**
     * The Firestore instance is taken once, when the object is first used.
     */
    private val db = FirebaseFirestore.getInstance()

    interface MessageCallback {
        fun onSuccess(weekMessage: WeekMessage)
        fun onFailure(error: String)
    }

    fun fetchMessageForToday(context: Context, callback: MessageCallback) {

        val language = LocaleManager.getLanguage()
        // The date must match the stored "date" string exactly, in yyyy-MM-dd form.
        val date = getMondayDate()

        db.collection("zen_content_messages")
            .whereEqualTo("date", date)
            .whereEqualTo("lang", language)
            .whereEqualTo("status", "published")
            .get()
            .addOnSuccessListener { result ->
                if (!result.isEmpty) {
                    // Only the first matching document is delivered
                    for (document in result.documents) {

                        // Missing string fields become empty strings rather than failing the
                        // message.
                        val messageData = WeekMessage(
                            id = document.getString("id") ?: "",
                            title = document.getString("title") ?: "",
                            description = document.getString("description") ?: "",
                            audio = document.getString("audio") ?: "",
                            duration = document.getString("duration") ?: "",
                            date = document.getString("date") ?: "",
                            lang = document.getString("lang") ?: "",
                            status = document.getString("status") ?: "",
                            video = document.getString("video") ?: "",
                            video_preview = document.getString("video_preview") ?: "",
                            waves = (document.get("waves") as? List<*>)
                                ?.mapNotNull { "$it".toDoubleOrNull() }
                                ?: emptyList()
                        )
                        callback.onSuccess(messageData)
                        return@addOnSuccessListener
                    }
                } else {
                    callback.onFailure("No messages found")
                }
            }
            .addOnFailureListener { e ->
                callback.onFailure(e.message ?: "Unknown error")

            }
    }

    // Helper function to get the Monday of the current week in the format "yyyy-MM-dd"
    private fun getMondayDate(): String {
        val calendar = Calendar.getInstance()
        // Setting DAY_OF_WEEK stays within the week as firstDayOfWeek defines it. Weeks are taken
        // to start on Monday, so a Sunday resolves to the preceding Monday.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(
            Calendar.DAY_OF_WEEK,
            Calendar.MONDAY
        ) // Set the day to Monday of the current week
        return SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).format(calendar.time) // Format to string
    }
}

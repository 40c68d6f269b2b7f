package br.com.lorderen.zen.manager

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.ContentEntity
import br.com.lorderen.zen.data.local.ReviewEntity
import br.com.lorderen.zen.data.local.TrackEntity
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.data.worker.ReviewSyncWorker
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.helper.PreferencesHelper
import br.com.lorderen.zen.ui.contentlist.ContentBinder
import br.com.lorderen.zen.ui.contentreview.ContentReviewFragment
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Star rating of a content: the player keeps the track listened to (at 70 %) as a pending review;
 * the package screen then asks for it once with ContentReviewFragment, and the rating is stored as
 * a ReviewEntity that ReviewSyncWorker uploads.
 */
object ContentReviewManager {

    private const val TAG = "ContentReviewManager"

    private const val PREF_PENDING_REVIEW = "content_review_pending"

    /**
     * Keeps the track and its package to ask about; a later track replaces an earlier one.
     */
    fun savePendingReview(context: Context, track: TrackEntity, content: ContentEntity) {
        val pending = JSONObject()
            .put("packageId", content.packageId)
            .put("trackId", track.trackId)
            .put("cover", ContentBinder.getCoverImageUrl(content.coverPath))
            .put("title", track.title ?: content.title.orEmpty())
        PreferencesHelper.save(PREF_PENDING_REVIEW, pending.toString())
    }

    /**
     * Shows the rating sheet when a review is pending. The pending review is dropped once the
     * sheet is shown, so it is asked only once whether it is sent or closed.
     */
    fun requestIfNeeded(activity: Activity) {
        val fragmentActivity = activity as? FragmentActivity ?: return
        val pending = PreferencesHelper.getString(PREF_PENDING_REVIEW)?.let { JSONObject(it) } ?: return
        if (fragmentActivity.supportFragmentManager.isStateSaved) return
        PreferencesHelper.delete(PREF_PENDING_REVIEW)

        val context = activity.applicationContext
        ContentReviewFragment.newInstance(
            pending.optString("cover"),
            activity.getString(R.string.content_review_question, pending.optString("title")),
            onConfirm = { rating -> saveReview(context, pending, rating) }
        ).show(fragmentActivity.supportFragmentManager, TAG)
    }

    private fun saveReview(context: Context, pending: JSONObject, rating: Int) {
        val review = ReviewEntity(
            reviewId = UUID.randomUUID().toString(),
            packageId = pending.optString("packageId"),
            trackId = pending.optString("trackId"),
            userId = UserSession.uid,
            language = LocaleManager.getLanguage(),
            createdAt = System.currentTimeMillis(),
            review = rating,
            syncedWithFirebase = false
        )
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getInstance(context).reviewDao().insert(review)
            WorkManager.getInstance(context)
                .enqueue(OneTimeWorkRequest.Builder(ReviewSyncWorker::class.java).build())
        }
    }
}

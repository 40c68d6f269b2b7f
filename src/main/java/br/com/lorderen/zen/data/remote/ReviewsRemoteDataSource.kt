/*
 * Builds one review document and adds it to a Firestore collection under a generated ID,
 * suspending until the write finishes.
 */
package br.com.lorderen.zen.data.remote

import br.com.lorderen.zen.data.local.ReviewEntity
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import javax.inject.Inject

class ReviewsRemoteDataSource @Inject constructor() {

    companion object {
        private const val COLLECTION_NAME = "zen_reviews_activities"
    }

    suspend fun uploadReview(review: ReviewEntity) {
        // createdAt is split as epoch milliseconds into whole seconds and leftover nanoseconds, so
        // 1700000000123 becomes 1700000000 s and 123000000 ns.
        val reviewData: HashMap<String, Any?> = hashMapOf(
            "created_at" to Timestamp(
                review.createdAt / 1000,
                ((review.createdAt % 1000) * 1_000_000).toInt()
            ),
            "language" to review.language,
            "object_id" to review.trackId,
            "review" to review.review,
            "track_id" to review.trackId,
            "uid" to review.userId,
            "package_id" to review.packageId
        )

        // If the write fails, await throws the failure to the caller instead of returning
        // normally.
        FirebaseFirestore.getInstance().collection(COLLECTION_NAME)
            .add(reviewData)
            .await()
    }
}

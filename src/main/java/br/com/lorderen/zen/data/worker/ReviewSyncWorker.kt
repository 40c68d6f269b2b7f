/*
 * Uploads each unsynced review and marks it synced, catching failures per review so that one bad
 * upload neither stops the others nor fails the job.
 */
package br.com.lorderen.zen.data.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.remote.ReviewsRemoteDataSource

class ReviewSyncWorker(context: Context, workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams)
{

    override suspend fun doWork(): Result {
        val db = AppDatabase.getInstance(applicationContext)
        val dao = db.reviewDao()
        val remote = ReviewsRemoteDataSource()

        return try {
            val pending = dao.getUnsynced()
            pending.forEach { review ->
                try {
                    remote.uploadReview(review)
                    dao.markAsSynced(review.reviewId)
                } catch (e: Exception) {
                    // Falhou para esse item — segue pro próximo
                }
            }

            // Reported as success even when some uploads failed, and those reviews stay unmarked.
            Result.success()
        } catch (e: Exception) {
            // Only failures outside the per-review catch, such as getUnsynced throwing, lead to a
            // retry.
            Result.retry()
        }
    }

}

/*
 * Uploads each unsynced favorite and marks it synced one at a time, then deletes the rows flagged
 * for deletion. Any exception stops the loop and asks WorkManager to retry, and favorites already
 * marked before the failure stay marked.
 */
package br.com.lorderen.zen.data.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.remote.FavoriteRemoteDataSource

class FavoriteSyncWorker(context: Context, workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams)
{

    override suspend fun doWork(): Result {
        val db = AppDatabase.getInstance(applicationContext)
        val dao = db.favoriteDao()
        val remote = FavoriteRemoteDataSource()

        return try {
            val pending = dao.getUnsynced()
            pending.forEach {
                remote.uploadFavorite(it)
                dao.markAsSynced(it.favoriteId)
            }

            // Limpa favoritos marcados para deletar
            dao.deleteAllMarkedAsDeleted()

            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }

}

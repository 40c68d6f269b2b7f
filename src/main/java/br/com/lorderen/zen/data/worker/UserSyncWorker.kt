/*
 * Syncs pending users through UserRepository.syncPendingUsers with a FirebaseUserService. It
 * returns success when that call completes and asks WorkManager to retry on any exception.
 */
package br.com.lorderen.zen.data.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.remote.FirebaseUserService
import br.com.lorderen.zen.data.repository.UserRepository

class UserSyncWorker(appContext: Context, workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val db = AppDatabase.getInstance(applicationContext)
        val repository = UserRepository(db)

        return try {
            // Created inside the try, so a failure while building the service also leads to a
            // retry and not to a failed worker.
            val remote = FirebaseUserService()
            repository.syncPendingUsers(remote)
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}

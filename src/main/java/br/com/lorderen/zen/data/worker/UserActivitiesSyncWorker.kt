/*
 * Builds a UserRepository over the shared database and passes it an ActivityRemoteDataSource
 * through syncActivities.
 */
package br.com.lorderen.zen.data.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.remote.ActivityRemoteDataSource
import br.com.lorderen.zen.data.repository.UserRepository

class UserActivitiesSyncWorker(context: Context, workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams)
{

    override suspend fun doWork(): Result {
        val db = AppDatabase.getInstance(applicationContext)
        val repo = UserRepository(db)
        val remote = ActivityRemoteDataSource()

        // With no try/catch here, an exception propagates out of doWork and WorkManager marks the
        // work failed instead of retrying it.
        repo.syncActivities(remote)
        return Result.success()
    }

}

/*
 * Keeps a local database in step with remote sources for a user's profile, activities and
 * favorites, and records local edits for later upload. Sync methods pull remote data and write it
 * through the DAOs. Local user edits set needsSync and a fresh updatedAt, and syncPendingUsers
 * pushes those rows and clears the flag only if the row is unchanged. insertActivity also bumps
 * the user's usage count at most once per calendar day.
 */
package br.com.lorderen.zen.data.repository

import br.com.lorderen.zen.data.local.ActivityEntity
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.FavoriteEntity
import br.com.lorderen.zen.data.local.UserEntity
import br.com.lorderen.zen.data.remote.ActivityRemoteDataSource
import br.com.lorderen.zen.data.remote.FavoriteRemoteDataSource
import br.com.lorderen.zen.data.remote.FirebaseUserService
import br.com.lorderen.zen.data.remote.UserRemoteDataSource
import br.com.lorderen.zen.data.session.UserSession

import java.time.Instant
import java.time.ZoneId

class UserRepository(private val db: AppDatabase) {

    /**
     * Returns the fetched user whether or not it is null, and stores it locally only when it is
     * not null.
     */
    suspend fun syncUser(userRemoteDataSource: UserRemoteDataSource): UserEntity? {
        val remoteUser = userRemoteDataSource.fetchUser()
        remoteUser?.let {
            db.userDao().insert(it)
        }
        return remoteUser;
    }

    suspend fun updateSubscriptionData(userId: String, userRemoteDataSource: UserRemoteDataSource) {
        val userEntity = db.userDao().getUser(userId)
        // If there is no local row for userId, nothing is enriched, updated or pushed into the
        // session.
        val enrichedUser = userEntity?.let { userRemoteDataSource.enrichUserWithAdaptyData(it) }
        enrichedUser?.let { db.userDao().update(it) }
        // The session reads the flag the update wrote (launcher start, purchase).
        enrichedUser?.takeIf { UserSession.uid == it.userId }?.let { UserSession.initialize(it) }
    }

    suspend fun syncActivities(remoteDataSource: ActivityRemoteDataSource) {
        // The cutoff is 15 × 60 × 1000 = 900,000 ms before now, and it is passed as-is to
        // getUnsyncedActivities.
        val minutesAgo = System.currentTimeMillis() - 15 * 60 * 1000

        val localActivities = db.activityDao().getUnsyncedActivities(minutesAgo)
        if (localActivities.isNotEmpty()) {
            // Only the activities returned by the upload are marked as synced, so the rest stay
            // unsynced for a later call.
            val synced = remoteDataSource.uploadActivities(localActivities)
            if (synced.isNotEmpty()) {
                db.activityDao().markActivitiesAsSynced(synced)
            }
        }

        // The fetch runs after the upload step, so activities uploaded in this call can come back
        // in the fetched list.
        val remoteActivities = remoteDataSource.fetchActivities()
        db.activityDao().insertAllIgnoreOnConflict(remoteActivities)
    }

    suspend fun getUser(userId: String): UserEntity? {
        return db.userDao().getUser(userId)
    }

    suspend fun syncFavorites() {
        // A new FavoriteRemoteDataSource is built on every call rather than passed in.
        val favoriteDataSource = FavoriteRemoteDataSource()
        val remoteFavs = favoriteDataSource.fetchFavorites()

        db.favoriteDao().insertAllIgnoreOnConflict(remoteFavs)
    }

    /**
     * Setting needsSync and stamping updatedAt lets syncPendingUsers find this row and detect any
     * later edit.
     */
    suspend fun updateLocal(user: UserEntity) {
        db.userDao().update(
            user.copy(needsSync = true, updatedAt = System.currentTimeMillis())
        )
    }

    suspend fun syncPendingUsers(firebaseService: FirebaseUserService) {
        val pendingUsers = db.userDao().getUsersToSync()

        for (user in pendingUsers) {
            val success = firebaseService.updateRemoteUser(user)
            // A failed update leaves needsSync true, so that user is retried on the next call.
            if (success) {
                val current = db.userDao().getUser(user.userId)
                // If the row was edited during the upload, its updatedAt no longer matches, so the
                // flag stays set and the newer edit is sent next time.
                if (current != null && current.updatedAt == user.updatedAt) {
                    db.userDao().update(
                        current.copy(needsSync = false)
                    )
                }
            }
        }
    }

    suspend fun addFavorite(userId: String, packageId: String){
        // The same user and package always give the same id, for example "u1-p9", so repeat adds
        // target one favorite row.
        val id = "$userId-$packageId"

        val favorite = FavoriteEntity(
            favoriteId = id,
            packageId = packageId,
            trackId = null,
            userId = userId,
            updateAt = System.currentTimeMillis(),
            deleted = false,
            syncedWithFirebase = false
        )

        db.favoriteDao().insert(favorite)
    }

    suspend fun removeFavorite(userId: String, packageId: String) {
        db.favoriteDao().markToDelete(userId, packageId)
    }

    suspend fun getFavoriteByPackageId(userId: String, packageId: String): FavoriteEntity? {
        return db.favoriteDao().getByPackageId(userId, packageId)
    }

    suspend fun insertActivity(activityEntity: ActivityEntity) {
        val userId = activityEntity.userId

        // Day boundaries come from the activity's start time in the device's default time zone,
        // not from the current time.
        val todayDate = Instant.ofEpochMilli(activityEntity.startTimestamp)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()

        val todayStart = todayDate.atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

        // Adds a fixed 86,400,000 ms to the start of the day.
        val todayEnd = todayStart + 24 * 60 * 60 * 1000

        val activitiesToday = db.activityDao().getActivitiesInPeriod(userId, todayStart, todayEnd)

        // The first activity of a day increments the user's usage counter
        if (activitiesToday.isEmpty()) {
            val user = db.userDao().getUser(userId)

            user?.let {
                val updatedUser = user.copy(
                    usage = user.usage?.plus(1),
                    needsSync = true,
                    updatedAt = System.currentTimeMillis()
                )
                db.userDao().update(updatedUser)
            }
        }

        // The insert happens after the day check, so the new activity does not count itself as an
        // earlier one.
        db.activityDao().insert(activityEntity)
    }
}

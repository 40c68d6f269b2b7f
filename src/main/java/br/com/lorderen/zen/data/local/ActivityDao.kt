/*
 * Room queries over per-session activity rows. A session is inserted, its duration is updated
 * while it runs, and then it is finalized. The finalized and synced flags let callers pick out
 * finalized, unsynced rows and mark them synced afterward. Reads filter by user and by tracks, by
 * period, or join track and package for recent results.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface ActivityDao {
    @Query("""
        SELECT * FROM activities
        WHERE userId = :userId AND trackId IN (:tracks)
        ORDER BY startTimestamp DESC
    """)
    suspend fun getActivitiesByTracks(userId: String, tracks: List<String>): List<ActivityEntity>

    @Query("""
        SELECT * FROM activities
        WHERE userId = :userId AND trackId IN (:tracks) AND startTimestamp >= :minTimestamp
        ORDER BY startTimestamp DESC
    """)
    suspend fun getActivitiesByTracksSince(userId: String, tracks: List<String>, minTimestamp: Long): List<ActivityEntity>

    /**
     * REPLACE means inserting an existing sessionId overwrites the whole row, including its sync
     * and finalized flags.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(session: ActivityEntity)

    @Query("UPDATE activities SET lastUpdatedTimestamp = :lastUpdatedTimestamp, durationInMillis = :durationInMillis WHERE sessionId = :sessionId")
    suspend fun updateDuration(sessionId: String, lastUpdatedTimestamp: Long, durationInMillis: Long)

    @Query("UPDATE activities SET isFinalized = 1 WHERE sessionId = :sessionId")
    suspend fun markActivityAsFinalized(sessionId: String)

    /**
     * Returns only rows that are finalized, not yet synced, and last updated strictly before
     * thresholdTime.
     */
    @Query("SELECT * FROM activities WHERE isFinalized = 1 AND syncedWithFirebase = 0 AND lastUpdatedTimestamp < :thresholdTime")
    suspend fun getUnsyncedActivities(thresholdTime: Long): List<ActivityEntity>

    @Query("DELETE FROM activities WHERE sessionId = :sessionId")
    suspend fun deleteBySessionId(sessionId: String)

    /**
     * IGNORE keeps any row already stored under a sessionId, so this bulk insert never overwrites
     * local data.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllIgnoreOnConflict(sessions: List<ActivityEntity>)

    @Query("UPDATE activities SET syncedWithFirebase = 1 WHERE sessionId IN (:sessionIds)")
    suspend fun markActivitiesAsSynced(sessionIds: List<String>)

    /**
     * The inner joins keep only activities whose track and package exist and whose package matches
     * the language. Room then fills ActivityResult's relations inside one transaction. LIMIT
     * counts activity rows, newest first.
     */
    @Transaction
    @Query("""
        SELECT DISTINCT a.*, t.*, c.* 
        FROM activities a
        INNER JOIN tracks t ON a.trackId = t.trackId
        INNER JOIN content_package c ON t.packageId = c.packageId
        WHERE a.userId = :userId AND c.lang = :language
        ORDER BY a.startTimestamp DESC
        LIMIT :limit
    """)
    suspend fun getDistinctRecentResults(userId: String,
                                         language: String,
                                         limit: Int): List<ActivityResult>

    /**
     * BETWEEN includes both start and end.
     */
    @Query("""
        SELECT * FROM activities 
        WHERE userId = :userId AND startTimestamp BETWEEN :start AND :end
    """)
    suspend fun getActivitiesInPeriod(userId: String, start: Long, end: Long): List<ActivityEntity>
}

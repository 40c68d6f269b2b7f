package br.com.lorderen.zen.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface TrackDao {

    @Query("SELECT * FROM track WHERE id = :id")
    suspend fun getTrackById(id: String): TrackEntity?

    @Query("SELECT * FROM track WHERE packageId = :packageId ORDER BY position ASC")
    fun getTracksByPackage(packageId: String): Flow<List<TrackEntity>>

    /**
     * Counts tracks not attached to any package.
     */
    @Query("SELECT COUNT(*) FROM track WHERE packageId IS NULL")
    suspend fun countTracksWithNullPackageId(): Int

    @Query("SELECT * FROM track WHERE packageId = :packageId AND lang = :lang ORDER BY position ASC")
    suspend fun getTracksByPackage(packageId: String, lang: String): List<TrackEntity>

    /**
     * With foreign keys enforced, this also deletes every favorite and review that points at a
     * track.
     */
    @Query("DELETE FROM track")
    suspend fun deleteAll()

    /**
     * Not suspend, so it blocks and must run off the main thread. REPLACE deletes the old row
     * first, which can cascade to its favorites and reviews.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(track: TrackEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(contents: List<TrackEntity>)

    /**
     * Returns a different random sample of downloaded tracks on each call.
     */
    @Transaction
    @Query("""
        SELECT * FROM track
        WHERE localPath IS NOT NULL
        ORDER BY RANDOM()
        LIMIT :limit
    """)
    suspend fun getOfflineTracks(limit: Int): List<OfflineResult>

    /**
     * Does nothing if the track id is not present.
     */
    @Query("UPDATE track SET localPath = :path WHERE id = :trackId")
    suspend fun updateLocalPath(trackId: String, path: String)

    @Query("SELECT * FROM track WHERE packageId = :packageId")
    fun getTracksFlowByPackageId(packageId: String): Flow<List<TrackEntity>>

    /**
     * Blocking, unlike the Flow variant above.
     */
    @Query("SELECT * FROM track WHERE packageId = :packageId")
    fun getTracksByPackageId(packageId: String): List<TrackEntity>

    /**
     * releaseDate must equal createdAt exactly as text. On ties, the highest position wins.
     */
    @Query("SELECT * FROM track WHERE packageId = :packageId AND createdAt = :releaseDate ORDER BY position DESC LIMIT 1")
    fun getLastByPackageAndDate(packageId: String, releaseDate: String): TrackEntity?
}

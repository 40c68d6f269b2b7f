/*
 * Reads and writes the tracks table by id or by package, including local audio paths. Flow queries
 * re-emit when the table changes, and non-suspend ones run on the calling thread.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface TrackDao {

    @Query("SELECT * FROM tracks WHERE trackId = :id")
    suspend fun getTrackById(id: String): TrackEntity?

    @Query("SELECT * FROM tracks WHERE packageId = :packageId ORDER BY `order` ASC")
    fun getTracksByPackage(packageId: String): Flow<List<TrackEntity>>

    @Query("SELECT COUNT(*) FROM tracks WHERE packageId IS NULL")
    suspend fun countTracksWithNullPackageId(): Int

    /**
     * Also filters by lang and returns one snapshot rather than a Flow.
     */
    @Query("SELECT * FROM tracks WHERE packageId = :packageId AND lang = :lang ORDER BY `order` ASC")
    suspend fun getTracksByPackage(packageId: String, lang: String): List<TrackEntity>

    @Query("DELETE FROM tracks")
    suspend fun deleteAll()

    /**
     * REPLACE removes a conflicting row and inserts the new one, while insertAll's Upsert updates
     * an existing row in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(track: TrackEntity)

    @Upsert
    suspend fun insertAll(contents: List<TrackEntity>)

    @Transaction
    @Query("""
        SELECT * FROM tracks
        WHERE audioPathLocal IS NOT NULL
        ORDER BY RANDOM()
        LIMIT :limit
    """)
    suspend fun getOfflineTracks(limit: Int): List<OfflineResult>

    @Query("UPDATE tracks SET audioPathLocal = :path WHERE trackId = :trackId")
    suspend fun updateLocalPath(trackId: String, path: String)

    @Query("SELECT * FROM tracks WHERE packageId = :packageId")
    fun getTracksFlowByPackageId(packageId: String): Flow<List<TrackEntity>>

    @Query("SELECT * FROM tracks WHERE packageId = :packageId")
    fun getTracksByPackageId(packageId: String): List<TrackEntity>

    /**
     * releaseDate must match exactly as text; among those rows the highest order wins, or null if
     * there are none.
     */
    @Query("SELECT * FROM tracks WHERE packageId = :packageId AND releaseDate = :releaseDate ORDER BY `order` DESC LIMIT 1")
    fun getLastByPackageAndDate(packageId: String, releaseDate: String): TrackEntity?
}

/*
 * Stores reviews locally for upload: read the unsynced rows, then mark each one synced by
 * reviewId.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ReviewDao {

    /**
     * IGNORE, here and in insertAllIgnoreOnConflict, keeps the existing row when a reviewId
     * repeats, so a re-insert never overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(favorite: ReviewEntity)

    @Query("SELECT * FROM review WHERE syncedWithFirebase = 0")
    suspend fun getUnsynced(): List<ReviewEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllIgnoreOnConflict(sessions: List<ReviewEntity>)

    @Query("UPDATE review SET syncedWithFirebase = 1 WHERE reviewId = :reviewId")
    suspend fun markAsSynced(reviewId: String)
}

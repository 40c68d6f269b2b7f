/*
 * Holds the Room queries for the favorite table, which links users to packages and carries a sync
 * flag and a deleted flag. markToDelete keeps the row but flags it deleted and unsynced.
 * getUnsynced then returns it, markAsSynced clears the sync flag, and deleteAllMarkedAsDeleted
 * purges flagged rows. getAll hides flagged rows and joins each favorite to its content_package
 * row in the given language.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface FavoriteDao {
    @Query("SELECT * FROM favorite WHERE userId = :userId AND packageId = :packageId LIMIT 1")
    suspend fun getByPackageId(userId: String, packageId: String): FavoriteEntity?

    @Query("""
        SELECT 
            f.favoriteId AS favoriteId,
            f.userId AS userId,
            f.updateAt AS updateAt,
            f.trackId AS trackId,
            f.syncedWithFirebase AS syncedWithFirebase,
            f.deleted AS deleted,
            c.*
        FROM favorite f 
        INNER JOIN content_package c ON f.packageId = c.packageId 
        WHERE f.userId = :userId 
        AND f.deleted = 0
        AND c.lang = :language 
        ORDER BY f.updateAt DESC
        LIMIT :limit
    """)
    /**
     * The inner join drops favorites whose package has no content_package row, and results come
     * newest updateAt first, capped at limit.
     */
    suspend fun getAll(userId: String, language: String, limit: Int): List<FavoriteResult>

    @Upsert
    suspend fun insert(favorite: FavoriteEntity)

    /**
     * Rows whose key already exists are skipped, whereas insert overwrites them.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllIgnoreOnConflict(sessions: List<FavoriteEntity>)

    /**
     * This is a hard delete, unlike markToDelete, so getUnsynced has no row to report afterwards.
     */
    @Query("DELETE FROM favorite WHERE userId = :userId AND packageId = :packageId")
    suspend fun deleteByPackageId(userId: String, packageId: String)

    // Soft delete: the row stays until the deletion has been synced
    @Query("UPDATE favorite SET syncedWithFirebase = 0, deleted = 1 WHERE userId = :userId AND packageId = :packageId")
    suspend fun markToDelete(userId: String, packageId: String)

    @Query("SELECT * FROM favorite WHERE syncedWithFirebase = 0")
    suspend fun getUnsynced(): List<FavoriteEntity>

    @Query("UPDATE favorite SET syncedWithFirebase = 1 WHERE favoriteId = :favoriteId")
    suspend fun markAsSynced(favoriteId: String)

    @Query("SELECT * FROM favorite WHERE deleted = 1")
    suspend fun getAllMarkedAsDeleted(): List<FavoriteEntity>

    @Query("DELETE FROM favorite WHERE deleted = 1")
    suspend fun deleteAllMarkedAsDeleted()
}

/*
 * Room suspend queries on the users table, called from coroutines, find rows by userId, or by
 * needsSync = 1 for pending sync.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface UserDao {
    @Query("SELECT * FROM users WHERE userId = :userId")
    suspend fun getUser(userId: String): UserEntity?

    @Query("SELECT * FROM users WHERE needsSync = 1")
    suspend fun getUsersToSync(): List<UserEntity>

    /**
     * An existing row with the same userId is replaced whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserEntity)

    @Update
    suspend fun update(user: UserEntity)

    @Query("SELECT isSubscriptionActive FROM users WHERE userId = :userId")
    suspend fun isSubscriptionActive(userId: String): Boolean
}

/*
 * Searches tracks in 'pt' and returns each one with its package.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface SearchDao {

    /**
     * Matches a title substring or an exact trackId, capped at 20 rows.
     */
    @Transaction
    @Query("""
        SELECT * FROM tracks
        WHERE lang = 'pt'
        AND (title LIKE '%' || :query || '%'
        OR trackId IN (:query))
        LIMIT 20
    """)
    suspend fun search(query: String): List<SearchResult>
}

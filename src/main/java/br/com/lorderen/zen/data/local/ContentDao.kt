/*
 * Room queries over content packages. Bulk upserts load packages. Suspend queries serve one-shot
 * lookups by id, document id, language or date, while the Flow queries re-emit whenever the table
 * changes. Dates are compared as strings, so createdAt and currentDateTime only order correctly if
 * both use the same sortable format.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Upsert
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

@Dao
interface ContentDao {

    /**
     * Upsert inserts new packageIds and updates existing ones, and Transaction applies the whole
     * list together.
     */
    @Transaction
    @Upsert
    suspend fun insertAll(contents: List<ContentEntity>)

    @Query("SELECT COUNT(*) FROM content_package")
    suspend fun countAll(): Int

    @Query("SELECT packageId FROM content_package WHERE docId = :docId LIMIT 1")
    suspend fun getPackageIdByDocId(docId: String): String?

    @Query("SELECT * FROM content_package WHERE lang = :language AND createdAt <= :currentDateTime ORDER BY createdAt DESC LIMIT 1 OFFSET :offset")
    suspend fun getTopContent(
        language: String,
        offset: Int,
        currentDateTime: String
    ): List<ContentEntity>

    /**
     * Uses the same filter and newest-first order as getTopContent but returns every match instead
     * of one row at an offset.
     */
    @Query("SELECT * FROM content_package WHERE lang = :language AND createdAt <= :currentDateTime ORDER BY createdAt DESC")
    suspend fun getLastJourney(
        language: String,
        currentDateTime: String
    ): List<ContentEntity>

    /**
     * The caller builds the SQL, and observedEntities makes the Flow re-query whenever
     * content_package changes.
     */
    @RawQuery(observedEntities = [ContentEntity::class])
    fun getDynamicContents(query: SupportSQLiteQuery): Flow<List<ContentEntity>>

    @Query("SELECT * FROM content_package WHERE packageId = :id")
    fun getContentFlowById(id: String): Flow<ContentEntity?>

    @Query("SELECT * FROM content_package WHERE packageId = :id")
    suspend fun getContentById(id: String): ContentEntity?

    @Query("""
    SELECT * FROM content_package 
    WHERE lang = :lang AND category IN (:categories)
    ORDER BY title ASC
    """)
    fun getContentsFiltered(
        lang: String,
        categories: List<String>
    ): Flow<List<ContentEntity>>

    @Query("""
    SELECT * FROM content_package 
    WHERE lang = :lang AND section IN (:sections)
    ORDER BY createdAt ASC
    """)
    fun getContentsBySection(
        lang: String,
        sections: List<String>
    ): Flow<List<ContentEntity>>

    @Query("SELECT * FROM content_package WHERE lang = :lang AND category = 'standalone'")
    suspend fun getTherapyContents(lang: String): List<ContentEntity>

    /**
     * MAX yields null on an empty table, hence the nullable String. Values are compared as text.
     */
    @Query("SELECT MAX(updatedAt) FROM content_package")
    suspend fun getLatestUpdatedAt(): String?
    @Query("SELECT MAX(createdAt) FROM content_package")
    suspend fun getLatestCreatedAt(): String?
}

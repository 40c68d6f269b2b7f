package br.com.lorderen.zen.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

@Dao
interface ContentDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(contents: List<ContentEntity>)

    @Query("SELECT COUNT(*) FROM content")
    suspend fun countAll(): Int

    @Query("SELECT packageId FROM content WHERE id = :docId LIMIT 1")
    suspend fun getPackageIdByDocId(docId: String): String?

    @Query("SELECT * FROM content WHERE language = :language AND createdAt <= :currentDateTime ORDER BY createdAt DESC LIMIT 1 OFFSET :offset")
    suspend fun getTopContent(
        language: String,
        offset: Int,
        currentDateTime: String
    ): List<ContentEntity>

    @Query("SELECT * FROM content WHERE language = :language AND createdAt <= :currentDateTime ORDER BY createdAt DESC")
    suspend fun getLastJourney(
        language: String,
        currentDateTime: String
    ): List<ContentEntity>

    @RawQuery(observedEntities = [ContentEntity::class])
    fun getDynamicContents(query: SupportSQLiteQuery): Flow<List<ContentEntity>>

    @Query("SELECT * FROM content WHERE id = :id")
    fun getContentFlowById(id: String): Flow<ContentEntity?>

    @Query("SELECT * FROM content WHERE id = :id")
    suspend fun getContentById(id: String): ContentEntity?

    @Query("""
    SELECT * FROM content 
    WHERE language = :lang AND categoryId IN (:categories)
    ORDER BY sortAzKey ASC
    """)
    fun getContentsFiltered(
        lang: String,
        categories: List<String>
    ): Flow<List<ContentEntity>>

    @Query("""
    SELECT * FROM content 
    WHERE language = :lang AND categoryId IN (:sections)
    ORDER BY sortSectionKey ASC
    """)
    fun getContentsBySection(
        lang: String,
        sections: List<String>
    ): Flow<List<ContentEntity>>

    @Query("SELECT * FROM content WHERE language = :lang AND categoryId = 'standalone'")
    suspend fun getTherapyContents(lang: String): List<ContentEntity>

    @Query("SELECT MAX(lastUpdated) FROM content")
    suspend fun getLatestUpdatedAt(): String?
    @Query("SELECT MAX(createdAt) FROM content")
    suspend fun getLatestCreatedAt(): String?
}

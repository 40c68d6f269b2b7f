/*
 * Keeps a local Room cache of content packages and their tracks in step with a remote source, and
 * serves reads from that cache. sync fetches packages and per-package auxiliary metadata for the
 * current language and merges them. It stores the packages, then fetches tracks resolved through
 * the stored packages' docId-to-packageId map. Lookups for the last journey and the top content
 * throw NoSuchElementException when nothing matches, after logging the row count to Crashlytics.
 * List queries are built at run time from a filter column, filter values, a sort column and an
 * optional limit.
 */
package br.com.lorderen.zen.data.repository

import android.content.Context
import android.util.Log

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.ContentDao
import br.com.lorderen.zen.data.local.ContentEntity
import br.com.lorderen.zen.data.local.TrackDao
import br.com.lorderen.zen.data.local.TrackEntity
import br.com.lorderen.zen.data.remote.ContentRemoteDataSource
import br.com.lorderen.zen.helper.LocaleManager

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.Flow

class ContentRepository(
    private val remoteDataSource: ContentRemoteDataSource,
    private val contentDao: ContentDao,
    private val trackDao: TrackDao
) {

    suspend fun sync() {
        val language = LocaleManager.getLanguage()
        val packages = remoteDataSource.fetchContentPackages(language)
        val aux = remoteDataSource.fetchContentAuxiliary(language)

        // Each package takes its metadata from the auxiliary map by packageId. A package with no
        // entry still gets stored: every metadata field is null, published defaults to true and
        // updatedAt to a fixed timestamp.
        val updated = packages.map { pkg ->
            val meta = aux[pkg.packageId]
            pkg.copy(
                approval = meta?.approval,
                section = meta?.section,
                coverPath = meta?.coverPath,
                designPath = meta?.designPath,
                format = meta?.format,
                incentive = meta?.incentive,
                info = meta?.info,
                published = meta?.published ?: true,
                ratingCount = meta?.ratingCount,
                updatedAt = meta?.updatedAt ?: "2025-11-15 00:00:00"
            )
        }

        contentDao.insertAll(updated)

        // If two packages share a docId, associate keeps the packageId of the last one.
        val docIdToPackageId: Map<String, String> =
            updated.associate { it.docId to it.packageId }
        val tracks = remoteDataSource.fetchTracks(language, docIdToPackageId)
        // Tracks whose docId resolved to no package come back with a null packageId and are not
        // stored.
        trackDao.insertAll(tracks.filter { it.packageId != null })
    }

    suspend fun getTherapies(lang: String): List<ContentEntity> = contentDao.getTherapyContents(lang)

    suspend fun getLastJourney(lang: String): ContentEntity {
        // The current time is passed to the DAO in the same yyyy-MM-dd HH:mm:ss shape as the
        // default updatedAt.
        val nowStr = LocalDateTime.now()
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        return contentDao.getLastJourney(lang, nowStr).firstOrNull()
            ?: run {
                val total = contentDao.countAll()
                FirebaseCrashlytics.getInstance().log("Total de conteúdos na base: $total")
                FirebaseCrashlytics.getInstance().log("getLastJourney retornou vazio. lang=$lang")
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException("Última jornada não encontrada")
                )
                throw NoSuchElementException("Nenhuma jornada disponível.")
            }
    }

    suspend fun getTrackById(id: String): TrackEntity? = trackDao.getTrackById(id)

    suspend fun getContentById(id: String): ContentEntity? = contentDao.getContentById(id)

    fun getContentFlowById(id: String): Flow<ContentEntity?> = contentDao.getContentFlowById(id)

    fun getTracksFlowByPackageId(packageId: String): Flow<List<TrackEntity>> =
        trackDao.getTracksFlowByPackageId(packageId)

    fun getTracksByPackageId(packageId: String): List<TrackEntity> =
        trackDao.getTracksByPackageId(packageId)

    suspend fun getTracksByPackage(packageId: String): List<TrackEntity> =
        trackDao.getTracksByPackage(packageId, LocaleManager.getLanguage())

    suspend fun getLatestUpdatedAt(): String? = contentDao.getLatestUpdatedAt()

    suspend fun hasContentAuxiliaryUpdatedAfter(lastUpdatedAt: String?): Boolean {
        // A null timestamp returns false without any remote call. Otherwise the remote source
        // decides for the current language.
        return if (lastUpdatedAt == null) return false
        else remoteDataSource.hasContentAuxiliaryUpdatedAfterNow(
            LocaleManager.getLanguage(), lastUpdatedAt
        )
    }

    /**
     * Lets callers detect tracks stored without a package link.
     */
    suspend fun hasTracksWithNullPackageId(): Boolean = trackDao.countTracksWithNullPackageId() > 0

    suspend fun deleteAllTracks() {
        trackDao.deleteAll()
    }

    suspend fun getTopContent(lang: String): ContentEntity {
        // The offset changes with the day of the year, rotating the top content daily
        val dayOfYear = LocalDate.now().dayOfYear
        // Example: day 60 gives offset 9 and day 51 gives 0, so the offset runs from 0 to 50 and
        // repeats through the year.
        val offset = dayOfYear % 51
        val nowStr = LocalDateTime.now()
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        // An empty result is handled as in getLastJourney, with the offset added to the log.
        return contentDao.getTopContent(lang, offset, nowStr).firstOrNull()
            ?: run {
                val total = contentDao.countAll()
                FirebaseCrashlytics.getInstance().log("Total de conteúdos na base: $total")
                FirebaseCrashlytics.getInstance().log(
                    "getTopContent retornou vazio. lang=$lang offset=$offset"
                )
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException("Top content não encontrado")
                )
                throw NoSuchElementException("Nenhum conteúdo disponível para Top Content.")
            }
    }

    fun getContentFlow(
        lang: String,
        filterField: String,
        filterValues: List<String>,
        orderBy: String,
        limit: Int?
    ): Flow<List<ContentEntity>> {
        val query = buildContentQuery(lang, filterField, filterValues, orderBy, limit)
        Log.d("RoomQuery", "SQL: ${query.sql}")
        return contentDao.getDynamicContents(query)
    }

    private fun buildContentQuery(
        lang: String,
        filterField: String,
        filterValues: List<String>,
        orderBy: String,
        limit: Int?
    ): SupportSQLiteQuery {
        // One ? per filter value. Argument order must match the placeholders in the SQL: lang
        // first, then the filter values, then the limit.
        val placeholders = filterValues.joinToString(",") { "?" }
        val args: MutableList<Any?> = mutableListOf(lang)
        args.addAll(filterValues)

        val queryBuilder = StringBuilder()
        // Column names are written into the SQL text because placeholders bind only values. Only
        // published rows are selected, sorted in descending order.
        queryBuilder.append("SELECT * FROM content_package WHERE lang = ? AND $filterField IN ($placeholders) AND published = 1")
        queryBuilder.append(" ORDER BY $orderBy DESC")

        // The limit is bound last, so its ? follows the filter placeholders.
        if (limit != null) {
            queryBuilder.append(" LIMIT ?")
            args.add(limit)
        }

        Log.i("buildContentQuery", queryBuilder.toString())
        return SimpleSQLiteQuery(queryBuilder.toString(), args.toTypedArray())
    }

    companion object {
        /**
         * Builds a new repository on each call, with a fresh remote source and DAOs taken from the
         * AppDatabase instance.
         */
        fun getInstance(context: Context): ContentRepository {
            return ContentRepository(
                ContentRemoteDataSource(),
                AppDatabase.getInstance(context).contentPackageDao(),
                AppDatabase.getInstance(context).trackDao()
            )
        }
    }
}

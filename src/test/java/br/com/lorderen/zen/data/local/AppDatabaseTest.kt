/*
 * Checks each DAO against the app's own database file. Before each test the AppDatabase singleton
 * is cleared by reflection and "zen-db" deleted, so getInstance creates the schema afresh; after
 * it the database is closed and the singleton cleared again. The builders pkg, track, fav and act
 * make complete entities whose fields are derived from the id, so rows differ in every column. The
 * tests cover content selection, tracks with offline copies and search, favourites with soft
 * deletion, activities and the recent list, the user sync flag, and the migration from version 1.
 */
package br.com.lorderen.zen.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The DAOs the jobs rest on, through the app's own database file (AppDatabase.getInstance). */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * A getter, so it always returns the Application of the running test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // Forgetting the singleton before deleting the file makes getInstance open a new database
        // rather than return the previous test's.
        forgetInstance()
        context.deleteDatabase("zen-db")
        db = AppDatabase.getInstance(context)
    }

    @After
    fun close() {
        // Closing releases the file so the next test can delete it.
        db.close()
        forgetInstance()
    }

    /**
     * Sets the private static INSTANCE to null; the migration test also uses it to reopen the
     * database through getInstance.
     */
    private fun forgetInstance() =
        AppDatabase::class.java.getDeclaredField("INSTANCE").run { isAccessible = true; set(null, null) }

    // Every column gets its own value, so a swapped or dropped column shows up in equality checks.
    private fun pkg(id: String, lang: String, section: String, createdAt: String, published: Boolean? = true,
                    category: String? = "cat-$id", mood: String? = null) = ContentEntity(
        packageId = id, docId = "doc-$id", author = "author-$id", bg = "bg-$id", brand = "brand-$id",
        category = category, colorA = "a-$id", colorB = "b-$id", cover = "cover-$id", description = "desc-$id",
        header = "header-$id", lang = lang, isNew = null, rating = "4.$id", tab = "tab-$id", time = 7, title = "Title $id",
        tracks = listOf("$id-1", "$id-2"), type = "audio", journey = false, mood = mood, createdAt = createdAt,
        approval = 3, section = section, coverPath = "cp-$id", designPath = "dp-$id", format = "fmt", incentive = "inc",
        info = "info", published = published, ratingCount = 12, updatedAt = createdAt)

    /**
     * The play time is 300 plus the order, and the release date's day digit is the order, so order
     * should stay a single digit.
     */
    private fun track(id: String, packageId: String?, order: Int, lang: String = "pt") = TrackEntity(
        trackId = id, packageId = packageId, title = "Track $id", description = "about $id", portrait = "po-$id",
        high720 = "hi-$id", audio = "https://media.example/$id.mp3", time = 300 + order, order = order, lang = lang,
        releaseDate = "2024-01-0$order", type = "audio")

    /**
     * Positional fields: favourite id, package id, an unset value, user "u1", update time, synced,
     * and deleted (false).
     */
    private fun fav(id: String, packageId: String, updateAt: Long, synced: Boolean = false) =
        FavoriteEntity(id, packageId, null, "u1", updateAt, synced, false)

    /**
     * The start time fills both time fields; updateDuration later sets the second one and the
     * duration.
     */
    private fun act(id: String, trackId: String, start: Long, duration: Long = 0L) =
        ActivityEntity(id, "u1", trackId, start, start, duration, false, false)

    @Test
    fun contentIsSelectedByLanguageSectionAndDate() = runBlocking {
        val dao = db.contentPackageDao()
        // Kept so the row read back can be compared with the whole entity.
        val p1 = pkg("p1", "pt", "jornadas", "2024-01-01 10:00:00")
        // Each package differs in one way: p4 is Spanish, p3 is in another section with a mood, p5
        // is unpublished, and p6 is created far after any cut-off used below.
        dao.insertAll(listOf(p1, pkg("p2", "pt", "jornadas", "2024-03-01 10:00:00"),
            pkg("p3", "pt", "para-dormir", "2024-02-01 10:00:00", category = "standalone", mood = "sad"),
            pkg("p4", "es", "jornadas", "2024-04-01 10:00:00"),
            pkg("p5", "pt", "jornadas", "2024-05-01 10:00:00", published = false),
            pkg("p6", "pt", "jornadas", "2999-01-01 00:00:00")))

        assertEquals(p1, dao.getContentById("p1"))
        assertEquals(p1, dao.getContentFlowById("p1").first())
        assertEquals("p3", dao.getPackageIdByDocId("doc-p3"))
        // Top content: the package at the day's offset among those created before now, newest first
        assertEquals(listOf("p2"), dao.getTopContent("pt", 1, "2025-01-01 00:00:00").map { it.packageId })
        // p5 is the newest Portuguese journey created before the cut-off, and it comes first
        // although unpublished.
        assertEquals("p5", dao.getLastJourney("pt", "2025-01-01 00:00:00").first().packageId)
        // p3 is the only Portuguese package with a mood.
        assertEquals(listOf("p3"), dao.getTherapyContents("pt").map { it.packageId })
        // pkg copies createdAt into updatedAt, so p6 holds the latest value even though it is
        // created after every cut-off.
        assertEquals("2999-01-01 00:00:00", dao.getLatestUpdatedAt())

        // A later sync replaces a package rather than adding a second row
        dao.insertAll(listOf(p1.copy(section = "musicas-e-sons")))
        // Still six rows: insertAll replaces the row with the same packageId.
        assertEquals(6, dao.countAll())
        assertEquals("musicas-e-sons", dao.getContentById("p1")!!.section)
    }

    @Test
    fun tracksOfAPackageOfflineCopiesAndSearch() = runBlocking {
        db.contentPackageDao().insertAll(listOf(pkg("p1", "pt", "jornadas", "2024-01-01"),
            pkg("p2", "pt", "para-dormir", "2024-01-02")))
        val dao = db.trackDao()
        val t2 = track("t2", "p1", 2)
        // Inserted out of order; t4 is Spanish and t5 has no package.
        dao.insertAll(listOf(t2, track("t1", "p1", 1), track("t3", "p2", 1), track("t4", "p1", 3, lang = "es"),
            track("t5", null, 1)))

        assertEquals(t2, dao.getTrackById("t2"))
        // With a language, only p1's Portuguese tracks, ordered by order (t1 then t2) despite the
        // insertion order.
        assertEquals(listOf("t1", "t2"), dao.getTracksByPackage("p1", "pt").map { it.trackId })
        // Without a language the flow also includes the Spanish t4.
        assertEquals(listOf("t1", "t2", "t4"), dao.getTracksByPackage("p1").first().map { it.trackId })
        // Only t5 lacks a package.
        assertEquals(1, dao.countTracksWithNullPackageId())

        // Offline download: the stored path, and the track listed with its package
        dao.updateLocalPath("t2", "/files/offline_audios/t2.mp3")
        assertEquals(t2.copy(audioPathLocal = "/files/offline_audios/t2.mp3"), dao.getTrackById("t2"))
        // Only t2 has a local path, so single succeeds.
        val offline = dao.getOfflineTracks(10).single()
        assertEquals(t2.copy(audioPathLocal = "/files/offline_audios/t2.mp3"), offline.track)
        assertEquals("Title p1", offline.content.title)

        // Search matches track and package text; each hit carries its package
        assertEquals(listOf("t3" to "p2"), db.searchDao().search("about t3").map { it.track.trackId to it.content.packageId })
        // Matching the package title returns every track of p1, in both languages.
        assertEquals(setOf("t1", "t2", "t4"), db.searchDao().search("Title p1").map { it.track.trackId }.toSet())

        dao.deleteAll()
        // deleteAll clears the table, so any track id reads null.
        assertNull(dao.getTrackById("t1"))
    }

    @Test
    fun favoritesAreAddedSoftDeletedAndListedUnsynced() = runBlocking {
        db.contentPackageDao().insertAll(listOf(pkg("p1", "pt", "jornadas", "2024-01-01"),
            pkg("p2", "pt", "jornadas", "2024-01-02"), pkg("p3", "es", "jornadas", "2024-01-03")))
        val dao = db.favoriteDao()
        dao.insert(fav("u1-p1", "p1", 1))
        dao.insert(fav("u1-p2", "p2", 2))
        dao.insert(fav("u1-p3", "p3", 3))
        dao.insert(fav("u1-p1", "p1", 5)) // the same favorite again: updated, not refused
        assertEquals(fav("u1-p1", "p1", 5), dao.getByPackageId("u1", "p1"))
        // The profile list: this language only, most recently updated first
        assertEquals(listOf("p1", "p2"), dao.getAll("u1", "pt", 10).map { it.content.packageId })
        // A limit of 1 keeps only the most recently updated.
        assertEquals(listOf("u1-p1"), dao.getAll("u1", "pt", 1).map { it.favorite.favoriteId })

        // Marks p2 and p3 as synced, leaving only p1 unsynced.
        dao.markAsSynced("u1-p2")
        dao.markAsSynced("u1-p3")
        assertEquals(listOf("u1-p1"), dao.getUnsynced().map { it.favoriteId })
        dao.markAsSynced("u1-p1")
        // A soft delete: the row stays, flagged deleted, and becomes unsynced again so the
        // deletion can be uploaded.
        dao.markToDelete("u1", "p2")
        assertEquals(listOf(fav("u1-p2", "p2", 2).copy(deleted = true)), dao.getUnsynced())
        assertEquals(listOf("u1-p2"), dao.getAllMarkedAsDeleted().map { it.favoriteId })
        // Only now is the row removed.
        dao.deleteAllMarkedAsDeleted()
        assertNull(dao.getByPackageId("u1", "p2"))

        // Favorites fetched from the server never overwrite the local row
        dao.insertAllIgnoreOnConflict(listOf(fav("u1-p1", "p1", 99, synced = true), fav("u1-p2", "p2", 7, synced = true)))
        // The existing p1 row keeps its update time 5 over the fetched 99.
        assertEquals(5L, dao.getByPackageId("u1", "p1")!!.updateAt)
        // p2 was removed locally, so the fetched copy is inserted with time 7.
        assertEquals(7L, dao.getByPackageId("u1", "p2")!!.updateAt)
    }

    @Test
    fun activitiesAreTrackedSyncedAndListedAsRecentPackages() = runBlocking {
        db.contentPackageDao().insertAll(listOf(pkg("p1", "pt", "jornadas", "2024-01-01"),
            pkg("p2", "pt", "jornadas", "2024-01-02"), pkg("p3", "es", "jornadas", "2024-01-03")))
        db.trackDao().insertAll(listOf(track("t1", "p1", 1), track("t2", "p1", 2), track("t3", "p2", 1),
            track("t4", "p3", 1, lang = "es"), track("sad", "p2", 2)))
        val dao = db.activityDao()
        listOf(act("s1", "t1", 1000), act("s2", "t2", 2000), act("s3", "t3", 3000), act("s4", "t4", 4000),
            act("s5", "sad", 5000)).forEach { dao.insert(it) }

        // Sets s1's end time to 1500 and duration to 30 000 ms; the entity below shows both plus
        // the finished flag.
        dao.updateDuration("s1", 1500, 30_000)
        dao.markActivityAsFinalized("s1")
        assertEquals(ActivityEntity("s1", "u1", "t1", 1000, 1500, 30_000, false, true),
            dao.getActivitiesByTracks("u1", listOf("t1")).single())
        // Waiting for upload: finalized, or started before the threshold
        assertEquals(setOf("s1", "s2"), dao.getUnsyncedActivities(2500).map { it.sessionId }.toSet())
        // Once s1 is synced, only s2, started before the threshold, remains.
        dao.markActivitiesAsSynced(listOf("s1"))
        assertEquals(listOf("s2"), dao.getUnsyncedActivities(2500).map { it.sessionId })
        // Copies fetched from the server keep the local progress
        dao.insertAllIgnoreOnConflict(listOf(act("s1", "t1", 1000)))
        assertEquals(30_000L, dao.getActivitiesByTracks("u1", listOf("t1")).single().durationInMillis)
        // Both ends of the period count: s2 started at 2000 and s3 at 3000.
        assertEquals(listOf("s2", "s3"), dao.getActivitiesInPeriod("u1", 2000, 3000).map { it.sessionId }.sorted())

        // Recent list: one entry per package in the language, newest first, mood tracks left out
        val recent = dao.getDistinctRecentResults("u1", "pt", 10)
        // s4 belongs to the Spanish p3 and is left out; p2 comes before p1 as newer.
        assertEquals(listOf("p2", "p1"), recent.map { it.content.packageId })
        // p2's entry is s3 on t3, not the later s5 on the track "sad".
        assertEquals(listOf("s3", "t3", "Title p2"), recent[0].let { listOf(it.activity.sessionId, it.track.trackId, it.content.title) })
    }

    @Test
    fun userRowIsFlaggedForSync() = runBlocking {
        val dao = db.userDao()
        dao.insert(UserEntity(userId = "u1", isAnonymous = true, updatedAt = 1))
        // A new row has needsSync false, so nothing is waiting for upload.
        assertTrue(dao.getUsersToSync().isEmpty())
        val edited = dao.getUser("u1")!!.copy(firstName = "Ana", lastName = "Lima", usage = 3, needsSync = true,
            registerDate = 99, subscriptionVendor = "adapty", updatedAt = 42)
        dao.update(edited)
        assertEquals(listOf(edited), dao.getUsersToSync())
        // The subscription flag defaults to false.
        assertFalse(dao.isSubscriptionActive("u1"))

        dao.update(edited.copy(needsSync = false, isSubscriptionActive = true))
        assertTrue(dao.getUsersToSync().isEmpty())
        assertTrue(dao.isSubscriptionActive("u1"))
        // A user with no row also reads false.
        assertFalse(dao.isSubscriptionActive("nobody"))
    }

    @Test
    fun versionOneDatabaseIsMigrated() = runBlocking {
        // published is null, to show the migration setting it.
        db.contentPackageDao().insertAll(listOf(pkg("p1", "pt", "jornadas", "2024-01-01 10:00:00", published = null)))
        db.close()
        forgetInstance()
        // Back to version 1: content_package without updatedAt
        SQLiteDatabase.openDatabase(context.getDatabasePath("zen-db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // Removes the column the migration adds, and setting the version to 1 makes Room run
            // its migration on the next open.
            it.execSQL("ALTER TABLE content_package DROP COLUMN updatedAt")
            it.version = 1
        }

        db = AppDatabase.getInstance(context)
        val migrated = db.contentPackageDao().getContentById("p1")!!
        // The migration fills updatedAt from createdAt.
        assertEquals("2024-01-01 10:00:00", migrated.updatedAt)
        // The null published value becomes true.
        assertEquals(true, migrated.published)
    }
}

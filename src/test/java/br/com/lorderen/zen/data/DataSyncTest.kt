package br.com.lorderen.zen.data

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.ActivityEntity
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.ReviewEntity
import br.com.lorderen.zen.data.remote.ActivityRemoteDataSource
import br.com.lorderen.zen.data.remote.AdaptyService
import br.com.lorderen.zen.data.remote.FirebaseUserService
import br.com.lorderen.zen.data.remote.UserRemoteDataSource
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.data.worker.FavoriteSyncWorker
import br.com.lorderen.zen.data.worker.UserActivitiesSyncWorker
import br.com.lorderen.zen.data.worker.UserSyncWorker
import com.adapty.Adapty
import com.adapty.models.AdaptyProfile
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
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
import org.robolectric.Shadows.shadowOf

/** The data jobs through the app's own repositories, data sources and workers, over the backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
class DataSyncTest {
    /**
     * A getter, so each use fetches the Application that Robolectric made for the current test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Opened in setUp and closed in tearDown; the repositories under test receive this same
     * instance.
     */
    private lateinit var db: AppDatabase
    private val firestore get() = FirebaseFirestore.getInstance()
    private val users get() = FirebaseDatabase.getInstance().getReference("Users")
    /**
     * Built anew on each access, with its own AdaptyService and FirebaseUserService.
     */
    private val remoteUser get() = UserRemoteDataSource(AdaptyService(), FirebaseUserService())

    @Before
    fun setUp() {
        // The singleton is forgotten before the file is deleted, so getInstance below builds a new
        // database over the empty file instead of handing back one opened in an earlier test.
        forgetDatabase()
        context.deleteDatabase("zen-db")
        db = AppDatabase.getInstance(context)
        // Clears any WorkManager left by an earlier test; initialize throws if an instance is
        // already set.
        WorkManagerImpl.setDelegate(null)
        // The executor runs each task on the thread that submits it, so enqueued work needs no
        // background pool.
        WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.build())
    }

    @After
    fun tearDown() {
        // Closing before forgetting the singleton releases the file, which the next setUp deletes.
        db.close()
        forgetDatabase()
        UserSession.finalize()
    }

    /**
     * Sets the private static INSTANCE to null; getDeclaredField throws if the field is renamed,
     * failing every test in setUp.
     */
    private fun forgetDatabase() =
        AppDatabase::class.java.getDeclaredField("INSTANCE").run { isAccessible = true; set(null, null) }

    /** Runs off the main thread while the main looper delivers the stand-ins' callbacks (Adapty posts there). */
    private fun <T> io(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        // Idles the main looper, then sleeps 2 ms, repeating for as long as the block runs.
        while (!result.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(2) }
        // The block is already complete here, so await returns its value at once or rethrows its
        // exception.
        return runBlocking { result.await() }
    }

    /**
     * Returns the finished state (SUCCEEDED, FAILED or CANCELLED) so callers can assert on it.
     */
    private fun runWorker(worker: Class<out ListenableWorker>): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(worker).build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        // At most 1000 rounds with a 5 ms sleep each, about five seconds of sleeping, before
        // giving up with an error.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            // The WorkInfo can be null before the request is known, hence the null-safe state.
            val state = workManager.getWorkInfoById(request.id).get()?.state
            if (state?.isFinished == true) return state
            Thread.sleep(5)
        }
        error("${worker.simpleName} did not finish")
    }

    /** A signed-in email account with its Realtime Database node, as a registered user has. */
    private fun signUp(name: String): String {
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("$name@zen.test", "secret1").result.user.uid
        // The node carries usage 3, which the activity test expects to rise to 4 after one
        // finished session.
        users.child(uid).setValue(mapOf("name" to "$name Silva", "firstName" to name, "lastName" to "Silva",
            "email" to "$name@zen.test", "register_date" to 1700000000000L, "usage" to 3))
        return uid
    }

    @Test
    fun contentSyncFillsRoomWithEverySectionCategoryAndTherapy() {
        val repo = ContentRepository.getInstance(context)
        // Every content query below reads only Room, so this sync must come first.
        io { repo.sync() }
        val lang = "en" // LocaleManager's language for Robolectric's en-US
        for (section in listOf("jornadas", "programas", "para-dormir", "musicas-e-sons"))
            // Each section must yield at least two packages in the flow's first emission.
            assertTrue(section, io { repo.getContentFlow(lang, "section", listOf(section), "rating", 1000).first() }.size >= 2)
        for (category in listOf("ansiedade", "autoestima", "equilibrio", "foco", "insonia", "relaxamento", "saude"))
            assertTrue(category, io { repo.getContentFlow(lang, "category", listOf(category), "rating", 1000).first() }.size >= 2)
        // mapNotNull drops therapies without a mood before the three moods are looked for.
        assertTrue(io { repo.getTherapies(lang) }.mapNotNull { it.mood }.containsAll(listOf("neutral", "anxious", "insomnia")))

        // tracks are tied to their package through the package's Firestore document id
        val pkg = io { repo.getContentById("calm-mind") }!!
        assertEquals("jornadas", pkg.section)
        val tracks = io { repo.getTracksByPackage("calm-mind") }
        assertEquals(listOf("calm-mind-1", "calm-mind-2", "calm-mind-3"), tracks.map { it.trackId })
        // Each track's audio URL is built on the storage_base_url resource and carries the device
        // language.
        assertTrue(tracks.all { it.audio!!.startsWith(context.getString(R.string.storage_base_url)) && it.lang == lang })
        assertFalse(io { repo.hasTracksWithNullPackageId() })

        // an incremental sync is wanted only once a package is updated after the newest one in Room
        val latest = io { repo.getLatestUpdatedAt() }
        // Straight after a full sync no package is newer than Room's latest.
        assertFalse(io { repo.hasContentAuxiliaryUpdatedAfter(latest) })
        // Setting one package's updatedAt to now in Firestore is enough to make the check turn
        // true.
        firestore.collection("App/content_zen_ia/Packages").document("ocean-waves").update("updatedAt", Timestamp(Date()))
        assertTrue(io { repo.hasContentAuxiliaryUpdatedAfter(latest) })
    }

    @Test
    fun userSyncsFromRealtimeDatabaseToRoomAndBackAndUnpaidIsNotPremium() {
        val uid = signUp("ana")
        // Identifies Adapty with the same uid, so the sync reads this user's access levels.
        Adapty.identify(uid) {}
        val repo = UserRepository(db)
        io { repo.syncUser(remoteUser) }
        val local = io { repo.getUser(uid) }!!
        // Compares all four fields in one list so a failure shows every value side by side.
        assertEquals(listOf("ana", "Silva", "ana@zen.test", 3), listOf(local.firstName, local.lastName, local.email, local.usage))

        // unpaid: no active subscription (listActiveSubs) and no premium access level (Adapty)
        io { repo.updateSubscriptionData(uid, remoteUser) }
        // Re-reads the row after updateSubscriptionData so the session holds the refreshed
        // subscription fields.
        UserSession.initialize(io { repo.getUser(uid) }!!)
        assertEquals(uid, UserSession.uid)
        assertFalse(UserSession.isSubscriptionActive())

        // a local edit is flagged and uploaded by UserSyncWorker
        io { repo.updateLocal(local.copy(firstName = "Ana Maria")) }
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(UserSyncWorker::class.java))
        val node = users.child(uid).get().result
        assertEquals("Ana Maria", node.child("firstName").getValue(String::class.java))
        // The remote name is rebuilt from firstName and lastName: "Ana Maria" plus "Silva".
        assertEquals("Ana Maria Silva", node.child("name").getValue(String::class.java))
        // A successful upload clears needsSync in Room.
        assertFalse(io { repo.getUser(uid) }!!.needsSync)
    }

    @Test
    fun paidUserReadsAsPremium() {
        val uid = signUp("bia")
        Adapty.identify(uid) {}
        // Grants the "premium" access level, active, with an expiry far ahead, from product
        // "zen_annual" and store "play_store".
        Adapty.grantAccessForTests(uid, "premium",
            AdaptyProfile.AccessLevel(true, "2099-01-01T00:00:00.000000+0000", "zen_annual", "play_store"))
        // The finally removes the grant even when an assertion fails, so it does not outlive this
        // test.
        try {
            val repo = UserRepository(db)
            io { repo.syncUser(remoteUser) }
            UserSession.initialize(io { repo.getUser(uid) }!!)
            assertTrue(UserSession.isSubscriptionActive())
            // The store id "play_store" is shown as the vendor name "Play Store".
            assertEquals("Play Store", UserSession.get()!!.subscriptionVendor)
            // The expiry is held in epoch milliseconds, so it compares with currentTimeMillis.
            assertTrue(UserSession.get()!!.subscriptionExpiresAt!! > System.currentTimeMillis())
        } finally {
            Adapty.grantAccessForTests(uid, "premium", null)
        }
    }

    @Test
    fun favoritesAndActivitiesAreUploadedByTheirWorkers() {
        val uid = signUp("caio")
        // Content is synced first so the favourited package and its tracks exist in Room.
        io { ContentRepository.getInstance(context).sync() }
        val repo = UserRepository(db)
        io { repo.syncUser(remoteUser) }

        // favourite: added in Room, uploaded, then removed and deleted remotely
        io { repo.addFavorite(uid, "deep-sleep") }
        // a content re-sync keeps the user's favourite of a package and review of a track
        io { db.reviewDao().insert(ReviewEntity("$uid-r1", "deep-sleep", "deep-sleep-1", uid, "en", 1L, 5, false)) }
        // This re-sync runs after the favourite and the unsynced review exist, to show it keeps
        // both rows.
        io { ContentRepository.getInstance(context).sync() }
        assertEquals("deep-sleep", io { repo.getFavoriteByPackageId(uid, "deep-sleep") }?.packageId)
        assertEquals(listOf("$uid-r1"), io { db.reviewDao().getUnsynced() }.map { it.reviewId })
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(FavoriteSyncWorker::class.java))
        // The remote favourite's document id joins the uid and the package id with a hyphen.
        val doc = firestore.collection("zen_user_favorities").document("$uid-deep-sleep").get().result
        assertEquals(listOf(uid, "deep-sleep"), listOf(doc.getString("uid"), doc.getString("package_id")))
        assertTrue(io { db.favoriteDao().getUnsynced() }.isEmpty())
        // another device reads it back by uid
        io { db.favoriteDao().deleteByPackageId(uid, "deep-sleep") }
        io { repo.syncFavorites() }
        assertEquals("deep-sleep", io { repo.getFavoriteByPackageId(uid, "deep-sleep") }!!.packageId)
        // removeFavorite leaves the remote deletion to FavoriteSyncWorker, run next.
        io { repo.removeFavorite(uid, "deep-sleep") }
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(FavoriteSyncWorker::class.java))
        assertFalse(firestore.collection("zen_user_favorities").document("$uid-deep-sleep").get().result.exists())
        assertNull(io { repo.getFavoriteByPackageId(uid, "deep-sleep") })

        // activity: a finished listening session counts the day's usage and is uploaded; a legacy
        // Realtime Database entry comes down into Room
        val start = System.currentTimeMillis() - 3_600_000
        // The final flag true marks the session finished, which counts it in the day's usage.
        io { repo.insertActivity(ActivityEntity("$uid-s1", uid, "deep-sleep-1", start, start + 60_000, 60_000, false, true)) }
        // Usage rises from the 3 written by signUp to 4.
        assertEquals(4, io { repo.getUser(uid) }!!.usage)
        // An old-style entry keyed "0" with only a date string and a track id; the worker below
        // brings it into Room.
        users.child(uid).child("activities").child("0").setValue(mapOf("dt" to "2024-05-01 08:00:00", "oid" to "quiet-night-1"))
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(UserActivitiesSyncWorker::class.java))
        val uploaded = firestore.collection("zen_user_activities").document("$uid-s1").get().result
        assertEquals(listOf(uid, "deep-sleep-1", 60_000L),
            listOf(uploaded.getString("userId"), uploaded.getString("trackId"), uploaded.getLong("durationInMillis")))
        // With the threshold at now, a session still waiting for upload would be listed; s1 must
        // be absent.
        assertFalse(io { db.activityDao().getUnsyncedActivities(System.currentTimeMillis()) }.any { it.sessionId == "$uid-s1" })
        // Sorted so the check does not depend on the order the DAO returns rows.
        assertEquals(listOf("deep-sleep-1", "quiet-night-1"),
            io { db.activityDao().getActivitiesByTracks(uid, listOf("deep-sleep-1", "quiet-night-1")) }.map { it.trackId }.sorted())
        // Reads the uploaded session back through the remote data source itself.
        assertTrue(io { ActivityRemoteDataSource().fetchActivities() }.any { it.sessionId == "$uid-s1" })
    }
}

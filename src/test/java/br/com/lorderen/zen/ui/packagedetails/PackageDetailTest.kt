package br.com.lorderen.zen.ui.packagedetails

import android.content.Context
import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import br.com.lorderen.zen.AppDriver
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.ActivityEntity
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.helper.PreferencesHelper
import br.com.lorderen.zen.manager.SyncPolicyManager
import br.com.lorderen.zen.subscription.PaywallActivity
import br.com.lorderen.zen.ui.contentlist.Explore
import br.com.lorderen.zen.ui.player.ContentPlayActivity
import br.com.lorderen.zen.ui.welcome.WelcomeActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A new install on this device: no account signed in, no database, no preferences. The app's
 * singletons (Room, sync policy, session, the Auth stand-in) outlive a Robolectric test, so they are
 * let go here.
 */
internal fun freshInstall() {
    val app = ApplicationProvider.getApplicationContext<Context>()
    FirebaseAuth.getInstance().signOut()
    UserSession.finalize()
    for ((cls, field) in listOf(AppDatabase::class.java to "INSTANCE", SyncPolicyManager::class.java to "instance"))
        cls.getDeclaredField(field).run { isAccessible = true; (get(null) as? AppDatabase)?.close(); set(null, null) }
    app.deleteDatabase("zen-db")
    File(app.applicationInfo.dataDir, "shared_prefs").list()?.forEach {
        app.getSharedPreferences(it.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PackageDetailTest {
    private fun button(driver: AppDriver, id: String) = (driver.view(id) as TextView).text.toString()

    @Test
    fun packageShowsTrackProgressStartsTheNextTrackAndShares() {
        freshInstall()
        val driver = Explore.open(AppDriver().launch().tap("btn_new_user"), 0, 1)
        assertEquals(listOf("Breathe Well 1", "Breathe Well 2", "Breathe Well 3"), driver.texts().filter { it.startsWith("Breathe Well ") })
        assertEquals("Start", button(driver, "btnStart"))

        // 150 s listened of the first 300 s track (the player's tracker writes such a row)
        val now = System.currentTimeMillis()
        runBlocking { AppDatabase.getInstance(driver.app).activityDao().insert(ActivityEntity("s-${UserSession.uid}", UserSession.uid!!, "breathe-well-1", now - 150_000, now, 150_000, false, true)) }
        driver.back()
        Explore.open(driver, 0, 1)
        assertEquals("Next: Breathe Well 2", button(driver, "btnStart"))
        val tracks = driver.view("recyclerTracks") as RecyclerView
        assertEquals(listOf(50, 0, 0), (0 until 3).map { tracks.getChildAt(it).findViewById<ProgressBar>(R.id.progress_bar).progress })

        driver.view("btnShare").performClick()
        val chooser = shadowOf(driver.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Breathe Well"))

        // the next track goes to the player, which sends an unpaid user to the paywall
        driver.view("btnStart").performClick()
        val play = shadowOf(driver.app).peekNextStartedActivity()
        assertEquals(ContentPlayActivity::class.java.name to "breathe-well-2", play.component!!.className to play.getStringExtra("track_id"))
        assertTrue(driver.settle().activity is PaywallActivity)
    }

    @Test
    fun favouritesAreSoftDeletedSyncedByTheWorkerAndComeBackOnAnotherInstall() {
        freshInstall()
        val email = "fav${System.nanoTime()}@zen.test"
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").result.user.uid
        FirebaseDatabase.getInstance().getReference("Users").child(uid).setValue(mapOf("name" to "Fav User", "email" to email, "usage" to 0))
        val favourites = FirebaseFirestore.getInstance().collection("zen_user_favorities")
        val dao = { AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).favoriteDao() }

        // signed in: the start goes on to the main screen; a favourite added and one added then removed
        var driver = Explore.open(AppDriver().launch(), 0, 1).tap("btnFavorite")
        assertEquals("Remove from favourites", button(driver, "btnFavorite"))
        Explore.open(driver.back(), 1, 0).tap("btnFavorite").tap("btnFavorite")
        assertEquals("Add to favourites", button(driver, "btnFavorite"))
        val pending = runBlocking { dao().getUnsynced() }.associate { it.packageId to it.deleted }
        assertEquals(mapOf("breathe-well" to false, "deep-focus" to true), pending)
        // Profile's favourites (FavoriteDao.getAll) list only the kept one
        assertEquals(listOf("breathe-well"), runBlocking { dao().getAll(uid, "en", 3) }.map { it.favorite.packageId })
        // the soft-deleted one stays in Room until synced, yet reads as not favourite
        assertEquals("Add to favourites", button(Explore.open(driver.back(), 1, 0), "btnFavorite"))

        // the next start's FavoriteSyncWorker uploads the one and deletes the other, here and there
        driver.launch()
        repeat(100) { if (runBlocking { dao().getUnsynced() }.isNotEmpty()) driver.advance(100) }
        assertTrue(driver.await(favourites.document("$uid-breathe-well").get()).result.exists())
        assertFalse(driver.await(favourites.document("$uid-deep-focus").get()).result.exists())
        assertNull(runBlocking { dao().getByPackageId(uid, "deep-focus") })

        // another install signed in to the same account gets the favourite back on its first start
        freshInstall()
        driver.await(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1"))
        driver = Explore.open(AppDriver().launch(), 0, 1)
        assertTrue(driver.activity is PackageDetailActivity)
        assertEquals("Remove from favourites", button(driver, "btnFavorite"))
        assertEquals("Add to favourites", button(Explore.open(driver.back(), 1, 0), "btnFavorite"))
    }

    @Test
    fun aReviewSheetTheSystemRecreatesCloses() {
        freshInstall()
        val driver = AppDriver().launch().tap("btn_new_user")
        PreferencesHelper.save("content_review_pending", JSONObject().put("packageId", "breathe-well").put("trackId", "breathe-well-1").put("title", "Breathe Well 1").toString())
        assertTrue(Explore.open(driver, 0, 1).texts().contains("How would you rate Breathe Well 1?"))
        // rotated while it asks: its callbacks are gone, so the re-created copy closes
        assertFalse(driver.recreate().texts().any { it.startsWith("How would you rate") })
    }

    @Test
    fun packageAndTrackLinksOpenThroughTheStart() {
        freshInstall()
        // first start from a package link: the welcome screen, the package over it
        val driver = AppDriver().link("https://app.example/package/sleep-stories")
        assertTrue(driver.activity is PackageDetailActivity)
        assertTrue(driver.texts().containsAll(listOf("Calm stories to drift off.", "Sleep Stories 1")))
        assertTrue(driver.back().activity is WelcomeActivity)

        // later a track link plays that track: the player, and an unpaid user its paywall
        driver.tap("btn_new_user").link("https://app.example/track/no-such-track")
        assertTrue(driver.activity is MainActivity)
        driver.link("https://app.example/track/ocean-waves-2")
        assertTrue(driver.activity.javaClass.name, driver.activity is PaywallActivity)
    }
}

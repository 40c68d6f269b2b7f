package br.com.lorderen.zen.ui.player

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media3.session.MediaSessionService
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import br.com.lorderen.zen.AppDriver
import br.com.lorderen.zen.activities.SignUpActivity
import br.com.lorderen.zen.data.local.ActivityEntity
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.UserEntity
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.helper.PreferencesHelper
import br.com.lorderen.zen.player.ActivityTracker
import br.com.lorderen.zen.player.ZenMediaService
import br.com.lorderen.zen.subscription.PaywallActivity
import br.com.lorderen.zen.subscription.PaywallPlacement
import br.com.lorderen.zen.ui.launcher.LauncherActivity
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import com.adapty.Adapty
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog

/** Playback, paywall, listening time, offline and reviews, each from the start (AppDriver). */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private var serviceController: ServiceController<ZenMediaService>? = null
    private val service get() = serviceController!!.get()
    private val uid get() = FirebaseAuth.getInstance().currentUser!!.uid
    private val db get() = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())
    private val player get() = service.player!!

    @Before fun setUp() {
        FirebaseAuth.getInstance().signOut() // a new user per test: the stand-in stores live as long as the JVM
        AppDatabase::class.java.getDeclaredField("INSTANCE").run { isAccessible = true; set(null, null) }
    }

    @After fun tearDown() {
        if (ActivityTracker.sessionId != null) ActivityTracker.endSession(ApplicationProvider.getApplicationContext())
        Adapty.purchaseResultForTests = null
        serviceController?.destroy() // its media session is registered for the whole JVM
    }

    /** A new user made premium by test code: Adapty grants "premium" and the next start syncs it. */
    private fun premiumUser(): AppDriver {
        val d = AppDriver().start().tap("btn_new_user")
        Adapty.grantAccessForTests(uid, "premium", AdaptyProfile.AccessLevel(true, null, "premium", "play_store"))
        // a device binds the declared service; the test host needs it registered
        serviceController = Robolectric.buildService(ZenMediaService::class.java).create()
        shadowOf(d.app).setComponentNameAndServiceForBindService(ComponentName(d.app, ZenMediaService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
        return d.start()
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun until(what: String, check: () -> Boolean, d: AppDriver) {
        repeat(100) { if (check()) return; d.settle(200) }
        error("timed out: $what")
    }

    /** A silent WAV (8 kHz, 16-bit mono) that ExoPlayer can play on the host. */
    private fun wav(seconds: Int): ByteArray {
        val n = 8000 * seconds * 2
        return ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + n)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2)
            .putShort(16).put("data".toByteArray()).putInt(n).array()
    }

    /** The storage host (setting storage_base_url, http://localhost:8080/storage) for the duration of block. */
    private fun <T> storageServer(audio: ByteArray, block: () -> T): T {
        var server: HttpServer? = null
        // other tests on this machine may hold the port for a moment
        repeat(300) { if (server == null) server = runCatching { HttpServer.create(InetSocketAddress("localhost", 8080), 0) }.getOrElse { Thread.sleep(100); null } }
        val s = server!!
        s.createContext("/storage/App/Tracks/") { it.sendResponseHeaders(200, audio.size.toLong()); it.responseBody.use { o -> o.write(audio) } }
        s.start()
        try { return block() } finally { s.stop(0) }
    }

    /** Once the item plays, taps pause. On the host, audio runs ahead of the main looper's clock by whole
     *  buffers, so the files are long (10 min) and the test moves the clock in small steps. */
    private fun pauseWhenPlaying(d: AppDriver): Long {
        repeat(50) { if (!player.isPlaying) d.advance(10) }
        d.tap("play").advance(100)
        assertFalse(player.playWhenReady)
        assertEquals(600_000L, player.duration)
        return player.currentPosition
    }

    /** The test moves the position near the end through the player; the user skips forward and it plays out. */
    private fun toTheEnd(d: AppDriver) {
        val screen = d.activity as ContentPlayActivity
        val track = screen.viewModel.track.value
        player.seekTo(590_000); d.advance(100).tap("btn_forward")
        if (!player.playWhenReady) d.tap("play")
        repeat(20) { if (d.activity === screen && screen.viewModel.track.value === track) d.advance(500) }
    }

    /** Opens the app from the launcher and waits until the launcher has moved on. */
    private fun AppDriver.start(): AppDriver {
        launch(); until("the launcher moves on", { activity !is LauncherActivity }, this); return this
    }

    @Test
    fun paidUserPlaysDownloadsAndLoopsMusicThroughTheMediaService() {
        val d = premiumUser().tap("navigation_content").tapText("Music and sounds").tapText("Waves on a quiet shore.").tap("btnStart")
        assertTrue(d.activity is ContentPlayActivity)
        assertTrue(d.texts().contains("Ocean Waves 1"))
        // the service's own player streams the track and the service runs in the foreground on its channel
        assertEquals("http://localhost:8080/storage/App/Tracks/ocean-waves-1.mp3", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
        val notifications = d.app.getSystemService(NotificationManager::class.java)!!
        assertEquals("zen_playback_channel", shadowOf(notifications).getNotification(1).channelId)
        assertTrue(notifications.getNotificationChannel("zen_playback_channel") != null)

        // offline: downloaded from the storage host into files/offline_audios, then played from the file
        storageServer(wav(600)) { d.tap("btn_download"); until("download", { d.texts().contains("Available offline") }, d) }
        val file = File(d.app.filesDir, "offline_audios/ocean-waves-1.mp3")
        assertEquals(file.absolutePath, io { db.trackDao().getTrackById("ocean-waves-1") }!!.audioPathLocal)
        d.back().tap("btnStart")
        assertEquals(file.absolutePath, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        val at = pauseWhenPlaying(d)
        d.tap("btn_forward"); assertEquals(at + 15_000, player.currentPosition)
        d.tap("btn_rewind"); assertEquals(at, player.currentPosition)
        d.tap("play"); assertTrue(player.playWhenReady)
        // at its end a track in musicas-e-sons moves on to the next one instead of closing
        toTheEnd(d)
        assertTrue(d.activity is ContentPlayActivity)
        assertTrue(d.texts().contains("Ocean Waves 2"))
        assertEquals("http://localhost:8080/storage/App/Tracks/ocean-waves-2.mp3", player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun trackHeardTo70PercentIsReviewedOnThePackageScreenAndUploaded() {
        val d = premiumUser()
        // breathe-well-1 is on the device already (as after a download)
        val file = File(d.app.filesDir, "offline_audios/breathe-well-1.mp3").apply { parentFile!!.mkdirs(); writeBytes(wav(600)) }
        io { db.trackDao().updateLocalPath("breathe-well-1", file.absolutePath) }
        // listened on an earlier day: the first player of the day asks Play's in-app review (on the host the
        // library answers that there is no Play Store)
        val yesterday = System.currentTimeMillis() - 86_400_000
        io { db.activityDao().insert(ActivityEntity("$uid-y", uid, "calm-mind-1", yesterday, yesterday + 60_000, 60_000, true, true)) }
        val playAsked = { ShadowLog.getLogsForTag("PlayCore").count { "requestInAppReview" in it.msg } }
        d.tap("navigation_content").tapText("Breathing practices for body and mind.").tap("btnStart")
        assertEquals(1, playAsked())
        pauseWhenPlaying(d)
        // the test moves the position through the player: at 65 % nothing is kept, at 70 % the review is
        player.seekTo(390_000); d.advance(1000)
        assertNull(PreferencesHelper.getString("content_review_pending"))
        player.seekTo(420_000); d.advance(1000)
        assertTrue(PreferencesHelper.getString("content_review_pending")!!.contains("breathe-well-1"))
        // at its end outside musicas-e-sons the player closes; the package screen asks for the review
        toTheEnd(d)
        assertTrue(d.activity is PackageDetailActivity)
        assertTrue(d.texts().contains("How would you rate Breathe Well 1?"))
        d.tap("star4").tap("btn_enviar")
        val query = FirebaseFirestore.getInstance().collection("zen_reviews_activities").whereEqualTo("uid", uid)
        until("review upload", { query.get().result.documents.isNotEmpty() }, d)
        val review = query.get().result.documents.single()
        assertEquals(listOf("breathe-well", "breathe-well-1", 4L), listOf(review.getString("package_id"), review.getString("track_id"), review.getLong("review")))
        // each is asked once: the package screen and the next player do not ask again
        d.back().tapText("Breathing practices for body and mind.")
        assertFalse(d.texts().any { it.startsWith("How would you rate") })
        d.tap("btnStart")
        assertTrue(d.activity is ContentPlayActivity)
        assertEquals(1, playAsked())
    }

    @Test
    fun listeningForThirtySecondsIsRecordedCountedAndUploaded() {
        val d = premiumUser().tap("navigation_content").tapText("For sleeping").tapText("Let the day go before bed.").tap("btnStart")
        val session = ActivityTracker.sessionId!!
        val start = ActivityTracker.startTimestamp
        // the tracker checks the wall time heard every 10 s; the test moves its resume instant back instead of waiting
        ActivityTracker.lastResumeTimestamp -= 15_000
        Thread.sleep(start + 10_500 - System.currentTimeMillis()) // first check: 25 s heard, nothing recorded yet
        assertTrue(io { db.activityDao().getActivitiesInPeriod(uid, 0, Long.MAX_VALUE) }.isEmpty())
        ActivityTracker.lastResumeTimestamp -= 10_000
        Thread.sleep(start + 20_500 - System.currentTimeMillis()) // second check: 45 s heard
        assertEquals(listOf("quiet-night-1"), io { db.activityDao().getActivitiesInPeriod(uid, 0, Long.MAX_VALUE) }.map { it.trackId })
        assertEquals(1, io { db.userDao().getUser(uid) }!!.usage)
        d.back() // the session ends and UserActivitiesSyncWorker uploads it
        val doc = FirebaseFirestore.getInstance().collection("zen_user_activities").document(session)
        until("activity upload", { doc.get().result.exists() }, d)
        assertEquals("quiet-night-1", doc.get().result.getString("trackId"))
        assertTrue(doc.get().result.getLong("durationInMillis")!! >= 30_000)

        // a session that ends after 30 s heard but before the first check is recorded and uploaded at its end
        d.tap("btnStart")
        val short = ActivityTracker.sessionId!!
        ActivityTracker.lastResumeTimestamp -= 35_000
        d.back()
        val shortDoc = FirebaseFirestore.getInstance().collection("zen_user_activities").document(short)
        until("short session upload", { shortDoc.get().result.exists() }, d)
        assertTrue(shortDoc.get().result.getLong("durationInMillis")!! >= 35_000)
    }

    @Test
    fun firstSessionOfADayAddsOneToUsage() {
        val repo = UserRepository(db)
        val noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        io { db.userDao().insert(UserEntity(userId = "usage-user", usage = 5)) }
        for ((n, start) in listOf(noon - 2 * 86_400_000L, noon - 2 * 86_400_000L + 60_000, noon).withIndex())
            io { repo.insertActivity(ActivityEntity("usage-$n", "usage-user", "deep-sleep-1", start, start + 40_000, 40_000, false, true)) }
        assertEquals(7, io { db.userDao().getUser("usage-user") }!!.usage)
    }

    @Test
    fun videoTrackPlaysInTheVideoPlayer() {
        val d = AppDriver().start().tap("btn_new_user").tap("navigation_content").tapText("Programs")
            .tapText("Train attention in short sessions.").tapText("Deep Focus 2")
        assertTrue(d.activity is ContentPlayVideoActivity)
        val video = (d.view("player_view") as PlayerView).player!!
        assertEquals("http://localhost:8080/storage/App/Tracks/deep-focus-2.mp4", video.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(video.playWhenReady)
    }

    @Test
    fun unpaidUserGetsThePaywallAndOnlyACompletedPurchaseMakesThemPremium() {
        val d = AppDriver().start().tap("btn_new_user").tap("navigation_content").tapText("Breathing practices for body and mind.").tap("btnStart")
        // the paywall screen stays up with its placement's paywall loaded
        fun shownPlacement() = (d.activity as? PaywallActivity)?.takeUnless { it.isFinishing }?.intent?.getStringExtra("EXTRA_PLACEMENT")
        assertEquals("premium_content", shownPlacement())
        for (placement in PaywallPlacement.values()) {
            d.open(Intent(d.app, PaywallActivity::class.java).putExtra("EXTRA_PLACEMENT", placement.value))
            assertEquals(placement.value, shownPlacement())
            d.back()
        }
        // no store: the purchase fails, the paywall closes and the user stays unpaid
        d.tapText("premium")
        assertTrue(d.activity is PackageDetailActivity)
        assertFalse(UserSession.isSubscriptionActive())
        // a cancelled purchase leaves the paywall up and the user unpaid
        Adapty.purchaseResultForTests = AdaptyPurchaseResult.UserCanceled
        d.tap("btnStart").tapText("premium")
        assertTrue(d.activity is PaywallActivity)
        assertFalse(UserSession.isSubscriptionActive())
        // a completed purchase (set by the test) makes the user premium, and an anonymous buyer is sent to sign-up
        Adapty.purchaseResultForTests = AdaptyPurchaseResult.Success()
        d.tapText("premium", settle = false)
        var next: Intent? = null
        for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); next = shadowOf(d.app).peekNextStartedActivity(); if (next != null) break; Thread.sleep(100) }
        assertEquals(SignUpActivity::class.java.name, next!!.component!!.className)
        assertTrue(UserSession.isSubscriptionActive())
    }
}

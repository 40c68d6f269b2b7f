/*
 * Tests the profile tab, its "View more" screen, the FAQ screen and ProfileViewModel's
 * recent-activity filter. freshProcess clears the AppDatabase and SyncPolicyManager singletons by
 * reflection, ends UserSession and signs out before each test. start launches the app and settles
 * past the launcher. registeredUser creates the auth account and its Users record, and grants
 * premium when asked. Backend documents are written before sign-in so that signing in brings them
 * into Room; assertions then read the visible texts in screen order.
 */
package br.com.lorderen.zen.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import br.com.lorderen.zen.AppDriver
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.data.local.ActivityEntity
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.FavoriteEntity
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.manager.SyncPolicyManager
import br.com.lorderen.zen.ui.launcher.LauncherActivity
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import br.com.lorderen.zen.viewmodels.ProfileViewModel
import com.adapty.Adapty
import com.adapty.models.AdaptyProfile
import com.google.android.material.tabs.TabLayout
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A new process on a device whose app was used before by someone signed out: the app's singletons start empty. */
internal fun freshProcess() {
    // The private static holders are set to null by reflection, so these singletons start empty.
    for (holder in listOf(AppDatabase::class.java to "INSTANCE", SyncPolicyManager::class.java to "instance"))
        holder.first.getDeclaredField(holder.second).run { isAccessible = true; set(null, null) }
    UserSession.finalize()
    FirebaseAuth.getInstance().signOut()
}

/** Opens the app and waits past the launcher's start-up work. */
internal fun AppDriver.start(): AppDriver {
    launch()
    // This settles at most 20 times, and only while the launcher is still the current activity.
    repeat(20) { if (activity is LauncherActivity) settle() }
    return this
}

/** A registered account with its Users node (as sign-up writes it), premium when test code grants it. */
internal fun registeredUser(d: AppDriver, name: String, usage: Int, premium: Boolean): String {
    // Every account gets the password secret1, which the first test types when signing in.
    val uid = d.await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("$name@zen.test", "secret1")).result.user!!.uid
    FirebaseDatabase.getInstance().getReference("Users").child(uid)
        .setValue(mapOf("name" to "$name Silva", "firstName" to name, "email" to "$name@zen.test", "usage" to usage))
    // The granted premium level is active and comes from play_store, which the profile shows as
    // "Play Store active until" with the expiry.
    if (premium) Adapty.grantAccessForTests(uid, "premium", AdaptyProfile.AccessLevel(true, "2099-01-01T00:00:00.000000+0000", "zen_annual", "play_store"))
    return uid
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp") // a tall screen shows the whole profile without scrolling
class ProfileTest {
    @Before
    fun firstStart() = freshProcess()

    private fun AppDriver.shownList(): ListView {
        // getGlobalVisibleRect is false for lists that are not on screen, so the depth-first
        // search returns the list the user can see.
        fun find(v: View): ListView? = if (v is ListView && v.getGlobalVisibleRect(Rect())) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! makes the test fail if no list is visible.
        return find(activity.window.decorView)!!
    }

    /** Draws frames while the clock runs, as a device does, so that the pager's slide to a tab ends. */
    private fun AppDriver.frames(): AppDriver {
        val root = activity.window.decorView
        // The bitmap matches the root view's size; 40 draws 16 ms apart advance the clock by about
        // 640 ms.
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); root.draw(canvas) }
        return settle()
    }

    @Test
    fun signedInUserSeesUsageHistoryFavouritesOfflineSubscriptionAndShares() {
        val d = AppDriver()
        // the account's history lives in the backend (listened on another device); sign-in brings it into Room
        val uid = registeredUser(d, "paula", usage = 4, premium = true)
        FirebaseAuth.getInstance().signOut()
        val fs = FirebaseFirestore.getInstance()
        // Four activities one minute apart (n 0 to 3), so calm-mind-1 is the newest; track ids are
        // a package id plus a number, and the screen shows package titles.
        for ((n, track) in listOf("forest-walk-1", "deep-sleep-1", "ocean-waves-2", "calm-mind-1").withIndex())
            fs.collection("zen_user_activities").document("s-$uid-$n").set(mapOf("userId" to uid, "trackId" to track,
                "startTimestamp" to Timestamp(Date(1_760_000_000_000L + n * 60_000)), "durationInMillis" to 60_000L))
        for ((n, pkg) in listOf("confidence", "forest-walk").withIndex())
            // The two favourites differ by 1 ms, so forest-walk is the newer one.
            fs.collection("zen_user_favorities").document("f-$uid-$n").set(mapOf("uid" to uid, "package_id" to pkg, "update_at" to Timestamp(Date(1_760_000_000_000L + n))))

        // btn_new_user goes in without an account, which is why the profile reads "Not registered"
        // and shows no premium.
        d.start().tap("btn_new_user").tap("navigation_profile")
        assertTrue(d.texts().containsAll(listOf("Hello", "Not registered", "Help")))
        assertFalse(d.texts().contains("Zen Premium"))
        d.tapText("Not registered").type("inputEmail", "paula@zen.test").type("inputPass", "secret1").tap("btnLogin")
        // If sign-in does not end on MainActivity, tapping btn_new_user gets there.
        if (d.activity !is MainActivity) d.tap("btn_new_user")
        // two tracks on the device (as after a download)
        runBlocking(Dispatchers.IO) { AppDatabase.getInstance(d.app).trackDao().run { updateLocalPath("quiet-night-1", "/q.mp3"); updateLocalPath("study-beats-2", "/s.mp3") } }
        d.tap("navigation_profile")
        val texts = d.texts()
        assertTrue(texts.containsAll(listOf("4", "4 days of practice", "Hello, paula", "Edit profile", "Zen Premium", "Recent")))
        assertTrue(texts.any { it.startsWith("Play Store active until") && it.contains("2099") })
        // the three newest listened packages, newest first
        assertEquals(listOf("Calm Mind", "Ocean Waves", "Deep Sleep"), texts.filter { it in titles })
        d.tap("tabFavorites")
        assertEquals(listOf("Forest Walk", "Confidence"), d.texts().filter { it in titles })
        d.tap("tabOffline")
        // Offline order is not asserted, so the titles are compared as a set.
        assertEquals(setOf("Quiet Night", "Study Beats"), d.texts().filter { it in titles }.toSet())
        d.tapText("Quiet Night")
        // The package id passed on is the track id without its number.
        assertEquals("quiet-night", (d.activity as PackageDetailActivity).intent.getStringExtra("package_id"))
        d.back()

        // invite: a chooser for the share text
        d.view("btnInvite").performClick()
        // nextStartedActivity returns the most recent intent the app started.
        val chooser = shadowOf(d.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Meditate with me: https://app.example/download.html",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // View more: every recent package, and its tabs switch the list
        d.settle().tapText("View more")
        assertTrue(d.activity is ProfileViewMore)
        // "View more" lists all four recent packages, newest first.
        assertEquals(listOf("Calm Mind", "Ocean Waves", "Deep Sleep", "Forest Walk"), d.texts().filter { it in titles })
        d.tap("tab_favorites")
        assertEquals(listOf("Forest Walk", "Confidence"), d.texts().filter { it in titles })
        d.tap("tab_offline")
        assertEquals(setOf("Quiet Night", "Study Beats"), d.texts().filter { it in titles }.toSet())
        d.tap("tab_recent").tapText("Deep Sleep")
        assertEquals("deep-sleep", (d.activity as PackageDetailActivity).intent.getStringExtra("package_id"))
    }

    /**
     * Filtering texts by these titles keeps their screen order and drops every other text.
     */
    private val titles = setOf("Calm Mind", "Ocean Waves", "Deep Sleep", "Forest Walk", "Confidence", "Quiet Night", "Study Beats")

    @Test
    fun faqShowsEachCategoryAndARowOpensItsLink() {
        val d = AppDriver().start().tap("btn_new_user").tap("navigation_profile").tapText("Help")
        assertTrue(d.activity is FaqActivity)
        // The category names come first as tab labels, followed by the first category's questions.
        assertEquals(listOf("Account", "Subscription", "How do I change my password?", "How do I delete my account?"), d.texts())
        // The marked tab is the one whose page shows; the pages keep no screen in their shared field.
        val tabs = d.view("tabLayout") as TabLayout
        fun marked() = (0 until tabs.tabCount).filter { tabs.getTabAt(it)!!.customView!!.isSelected }
        assertEquals(listOf(0), marked())
        // The fragments' shared static mContext must not hold an Activity.
        assertFalse(FaqActivity.ContentItemFragment.mContext is Activity)
        // frames() lets the pager's slide finish before the texts are read.
        d.tapText("Subscription").frames()
        assertEquals(listOf(1), marked())
        // drop(2) skips the two tab labels.
        assertEquals(listOf("How do I cancel my subscription?", "Which plans are there?"), d.texts().drop(2))
        for ((row, link) in listOf(0 to "https://app.example/help/cancel", 1 to "https://app.example/help/plans")) {
            d.shownList().run { performItemClick(getChildAt(row), row, 0) }
            val view = shadowOf(d.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to link, view.action to view.dataString)
        }
    }

    @Test
    @Config(qualifiers = "pt-rBR-w411dp-h1600dp")
    fun faqAsksInTheAppsLanguageAndSortsByPriority() {
        val faq = FirebaseFirestore.getInstance().collection("FAQ")
        // Priorities are stored as strings, yet "2" must sort before "10", so the order is
        // numeric; e.g. a string compare would put "10" first.
        for ((n, row) in listOf("Assinatura|10|Como cancelo?", "Assinatura|2|Quais planos existem?", "Conta|1|Como troco a senha?").withIndex()) {
            val (category, priority, text) = row.split("|")
            faq.document("pt-$n").set(mapOf("lang" to "pt", "category" to category, "priority" to priority, "description" to text, "link" to "https://app.example/$n"))
        }
        val d = AppDriver()
        d.open(Intent(d.app, FaqActivity::class.java))
        // Only the pt rows appear, matching the pt-rBR qualifier; the first tab, Conta, shows its
        // one question.
        assertEquals(listOf("Conta", "Assinatura", "Como troco a senha?"), d.texts())
        d.tapText("Assinatura").frames()
        assertEquals(listOf("Quais planos existem?", "Como cancelo?"), d.texts().drop(2))
        // A FAQ of one category shows it too.
        d.await(faq.document("pt-2").delete())
        d.open(Intent(d.app, FaqActivity::class.java))
        assertEquals(listOf("Assinatura", "Quais planos existem?", "Como cancelo?"), d.texts())
    }

    @Test
    fun profileRecentsAreTheUsersThreeNewest() {
        val d = AppDriver().start()
        val db = AppDatabase.getInstance(d.app)
        runBlocking(Dispatchers.IO) {
            for ((n, track) in listOf("deep-sleep-1", "ocean-waves-1", "calm-mind-1", "forest-walk-1").withIndex())
                // rule-user gets four activities with times 1000 to 1003.
                db.activityDao().insert(ActivityEntity("r$n", "rule-user", track, 1000L + n, 1000L + n, 40_000, false, true))
            // Another user's newer activity and favourite must not appear in rule-user's results.
            db.activityDao().insert(ActivityEntity("o1", "another-user", "confidence-1", 9000, 9000, 40_000, false, true))
            db.favoriteDao().insert(FavoriteEntity("f1", "confidence", null, "another-user", 1, false, false))
        }
        val vm = ProfileViewModel(UserRepository(db))
        val recent = runBlocking(Dispatchers.IO) { vm.getFilteredRecentActivities(d.app, "en", "rule-user") }
        // The newest three are n=3 forest-walk, n=2 calm-mind and n=1 ocean-waves; deep-sleep at
        // 1000 is dropped.
        assertEquals(listOf("forest-walk", "calm-mind", "ocean-waves"), recent.map { it.content.packageId })
        // Asking in "pt" returns no recents, and rule-user has no favourites, so the combined list
        // is empty.
        assertTrue(runBlocking(Dispatchers.IO) { vm.getFilteredRecentActivities(d.app, "pt", "rule-user") + db.favoriteDao().getAll("rule-user", "en", 3) }.isEmpty())
    }
}

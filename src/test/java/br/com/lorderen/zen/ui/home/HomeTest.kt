/*
 * Checks the Home tab's blocks against the seeded backend data: the week journey and the content
 * of the day, the quote of the day kept in preferences, the feeling check-in, the week's audio
 * message and search. Each test launches from the launcher, taps "new user" and waits in ready
 * until the Home content has loaded from Room. fresh runs before and after every test and drops
 * the database singleton, the session and the signed-in account, but not the preferences. Tests
 * seed those through prefs before starting. Tests that edit Firestore documents restore them in a
 * finally block, since that store outlives a single test.
 */
package br.com.lorderen.zen.ui.home

import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.session.MediaSessionService
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import br.com.lorderen.zen.AppDriver
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.helper.DateHelper
import br.com.lorderen.zen.helper.PreferencesHelper
import br.com.lorderen.zen.player.ZenMediaService
import br.com.lorderen.zen.ui.launcher.LauncherActivity
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import br.com.lorderen.zen.ui.search.SearchActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import seed.BackendSeed

/** The Home tab's jobs, each from the program's start (launcher, "new user", Home), over Room and the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val firestore get() = FirebaseFirestore.getInstance()
    private val today get() = DateHelper.getFormatedDate()
    /**
     * ISO date of the day before, matching the date part of the preference keys seeded below.
     */
    private val yesterday get() = LocalDate.now().minusDays(1).toString()

    /** A fresh install: no signed-in account, no open database or session left by another test. */
    @Before @After
    fun fresh() {
        // Nulls the static field by reflection, so the next getInstance call opens a new database.
        AppDatabase::class.java.getDeclaredField("INSTANCE").run { isAccessible = true; set(null, null) }
        UserSession.finalize()
        FirebaseAuth.getInstance().signOut()
    }

    /** Opens the app from the launcher, as a user does. */
    private fun AppDriver.start(): AppDriver = launch().ready()

    /** Waits out a slow start on a busy host: the launcher's sequence, then the Home tab's content from Room. */
    private fun AppDriver.ready(): AppDriver {
        // && binds tighter than ||, so the driver settles while the launcher is up, or while
        // MainActivity's journey title is empty. A lookup that throws counts as empty through
        // getOrDefault(true). After 30 rounds it returns anyway, and the assertions report what is
        // missing.
        for (i in 1..30) if (activity is LauncherActivity || activity is MainActivity &&
            runCatching { text(this, "text_title_jornada_semana").isEmpty() }.getOrDefault(true)) settle()
        return this
    }

    /** Preferences as they stand before the first start (the app opens the same file). */
    private fun prefs(d: AppDriver) = d.also { PreferencesHelper.init(it.app) }

    private fun text(d: AppDriver, id: String) = (d.view(id) as TextView).text.toString()

    private fun openedPackage(d: AppDriver) = (d.activity as PackageDetailActivity).intent.getStringExtra("package_id")

    @Test
    fun contentOfTheDayAndWeekJourneyOpenTheirPackages() {
        val d = AppDriver().start().tap("btn_new_user").ready()
        // Sorting the createdAt strings in descending order puts the newest package at index 0.
        val packages = BackendSeed.firestore().filterKeys { it.startsWith("Content-Package/") }.values
            .sortedByDescending { it["createdAt"] as String }
        // the content of the day: the (day of year % 51)-th newest package; the week journey: the newest, today's track by weekday
        val ofTheDay = packages[LocalDate.now().dayOfYear % 51]["id"]
        val journey = packages[0]["title"] as String
        assertEquals(journey, text(d, "text_title_jornada_semana"))
        // The expected track title is the journey title plus getDayOfWeek() + 1; for example, 2
        // gives "<title> 3".
        assertEquals("$journey ${DateHelper.getDayOfWeek() + 1}", text(d, "txtPraticaDeHoje"))
        val cells = d.view("home_calendario_jornada") as ViewGroup
        assertEquals(7, cells.childCount)
        // Today's cell is the only one whose day number is drawn at full alpha; single fails if
        // none or several are.
        val todayCell = (0 until 7).map { cells.getChildAt(it) }.single { it.findViewById<TextView>(R.id.dayOfMonth).alpha == 1f }
        assertEquals("${LocalDate.now().dayOfMonth}", todayCell.findViewById<TextView>(R.id.dayOfMonth).text)

        d.tap("conteudo_do_dia_block")
        // The content-of-the-day block opens the newest package, the same one as the week journey.
        assertEquals(packages[0]["id"], openedPackage(d))
        d.back().tap("item_destaque")
        // The highlighted item opens the package picked by the day-of-year index above.
        assertEquals(ofTheDay, openedPackage(d))
    }

    @Test
    fun quoteOfTheDayIsKeptForTheDayAndQuotesPageThrough() {
        // a quote kept for another day is not today's
        val d = prefs(AppDriver())
        // Yesterday's kept quote must not be reused, so today's key is filled anew on start.
        PreferencesHelper.save("quote-en-$yesterday", JSONObject().put("formated", JSONArray(listOf("Old"))).put("author", "Yesterday").toString())
        d.start().tap("btn_new_user").ready()
        // The app stores today's quote as JSON under "quote-en-" plus today's date.
        val kept = JSONObject(PreferencesHelper.getString("quote-en-$today")!!)
        val seeded = BackendSeed.firestore().filterKeys { it.startsWith("Content-Quotes-en/") }.values
        assertTrue(seeded.any { it["id"] == kept["id"] })
        assertEquals(kept["author"], text(d, "txtQuoteAuthor"))
        assertEquals(kept.getJSONArray("formated").getString(1), text(d, "txtQuote").lines()[1])

        // the kept quote is the one shown all day
        PreferencesHelper.save("quote-en-$today", JSONObject().put("formated", JSONArray(listOf("#bKept", "for today"))).put("author", "Today").toString())
        d.start()
        // A restart reads the kept entry instead of choosing a quote again.
        assertEquals("Kept\nfor today", text(d, "txtQuote").trim())

        d.tap("btnViewMore")
        assertTrue(d.activity is QuotesActivity)
        val pager = d.view("view_pager") as ViewPager2
        // The pager holds today's quote first, then one page for each seeded quote.
        assertEquals(1 + seeded.size, pager.adapter!!.itemCount)
        // ViewPager2's only child is its internal RecyclerView, which holds the page views.
        val pages = pager.getChildAt(0) as RecyclerView
        val authors = (0 until pager.adapter!!.itemCount).map {
            // Moving to each page and settling binds its view holder before it is read.
            pager.currentItem = it; d.settle()
            pages.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtQuoteAuthor).text.toString()
        }
        // Only the first page's place is fixed; the others are compared after sorting, since their
        // order is not asserted.
        assertEquals(listOf("Today") + seeded.map { it["author"] }.sortedBy { it as String }, listOf(authors[0]) + authors.drop(1).sorted())
    }

    @Test
    fun quotesWithoutAnAuthorShowTheirTextOnHomeAndTheQuotesScreen() {
        // the backend's quotes carry no author (restored afterwards: the stand-in's store lives as long as the JVM)
        val d = AppDriver()
        val quotes = firestore.collection("Content-Quotes-en")
        val seeded = BackendSeed.firestore().filterKeys { it.startsWith("Content-Quotes-en/") }.values
        try {
            // Writes each seeded quote back without its "author" key and waits for every write.
            for (q in seeded) d.await(quotes.document(q["id"] as String).set(q - "author"))
            d.start().tap("btn_new_user").ready()
            // Expected texts: the formated lines with the "#b" markup removed, joined by newlines.
            val texts = seeded.map { (it["formated"] as List<*>).joinToString("\n") { l -> (l as String).removePrefix("#b") } }
            assertTrue(text(d, "txtQuote").trim() in texts)
            assertEquals("", text(d, "txtQuoteAuthor"))

            d.tap("btnViewMore")
            assertTrue(d.activity is QuotesActivity)
            val pager = d.view("view_pager") as ViewPager2
            val pages = pager.getChildAt(0) as RecyclerView
            val shown = (0 until pager.adapter!!.itemCount).map {
                pager.currentItem = it; d.settle()
                pages.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtQuote).text.toString().trim()
            }
            // drop(1) skips the first page, today's quote, and every other page must show one
            // seeded text.
            assertEquals(texts.sorted(), shown.drop(1).sorted())
        } finally {
            // Writes the full seeded documents back, so later tests see quotes with authors again.
            for (q in seeded) d.await(quotes.document(q["id"] as String).set(q))
        }
    }

    @Test
    fun feelingCheckInIsSavedAndNotAskedAgainThatDay() {
        val d = prefs(AppDriver())
        // An answer from yesterday does not count, so the plus button asking for today's feeling
        // stays visible.
        PreferencesHelper.save("feeling_today_$yesterday", "5")
        d.start().tap("btn_new_user").ready()
        assertEquals(View.VISIBLE, d.view("feelingPlus").visibility)

        d.tap("btnSentimento").tap("emoji4").tap("btnSave")
        // The chosen emoji's number is kept under today's date.
        assertEquals("4", PreferencesHelper.getString("feeling_today_$today"))
        val answers = d.await(firestore.collection("feelings_zen_answers").whereEqualTo("user_id", UserSession.getUid()).get()).result.documents
        // Exactly one answer is uploaded for this user: feeling 4 in language "en".
        assertEquals(listOf(4L to "en"), answers.map { it.getLong("answered_feeling") to it.getString("language") })
        // An answered day shows the chosen emoji and hides the plus button.
        fun answered() = assertEquals(listOf("🙂", View.GONE), listOf(text(d, "txtFeelingEmoji"), d.view("feelingPlus").visibility))
        answered()
        // After a restart the answer still comes from today's preference, so the check-in is not
        // offered again.
        d.start()
        answered()
    }

    @Test
    fun weekMessagePlaysThroughTheMediaServiceAndIsMarkedDone() {
        val d = AppDriver()
        // a device binds the service to the controller; here its binder is handed over for that intent
        val bind = Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(d.app, ZenMediaService::class.java.name)
        val service = Robolectric.buildService(ZenMediaService::class.java, bind).create()
        // Makes bindService for this intent return the created service's binder, so the app's
        // controller reaches that service.
        shadowOf(d.app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.get().onBind(bind))
        // the week's audio as a local file the player decodes (a minute of silence)
        val messages = firestore.collection("zen_content_messages")
        val message = d.await(messages.whereEqualTo("lang", "en").get()).result.documents.single()
        // Points the "en" message's audio at a local 60 s silent WAV; the original URL is restored
        // in finally.
        d.await(messages.document(message.id).update("audio", File.createTempFile("week", ".wav").apply { deleteOnExit(); writeBytes(silence(60)) }.toURI().toString()))

        // The extra second lets the message block load before its visibility is checked.
        d.start().tap("btn_new_user").ready().advance(1000)
        assertEquals(View.VISIBLE, d.view("mensagem_da_semana").visibility)
        val player = service.get().player!!
        d.tap("btn_play_pause")
        // the host's audio track takes samples as fast as they come, not in real time: past 85 % a message of the
        // player's own holds its playback thread, so that it is still playing there, as on a device
        val hold = CountDownLatch(1)
        // 51,000 ms is 85 % of the 60,000 ms file. The posted task blocks the playback thread for
        // up to 60 s, or until hold is released.
        player.createMessage { _, _ -> Handler(player.playbackLooper).post { hold.await(60, TimeUnit.SECONDS) } }.setLooper(player.playbackLooper).setPosition(51_000).send()
        try {
            val activities = firestore.collection("zen_content_messages_activities").whereEqualTo("user_id", UserSession.getUid())
            // Starting playback writes one activity document for this user with played set to
            // true.
            val played = d.await(activities.get()).result.documents.single()
            assertEquals(listOf(true, "en"), listOf(played.getBoolean("played"), played.getString("language")))
            val done = "message_doneen:${message.id}"
            // Waits up to ten seconds of driver time for the done flag to appear.
            for (i in 1..10) if (PreferencesHelper.getString(done) == null) d.advance(1000)
            assertTrue(player.isPlaying)
            // The finished percentage reads 100 even though the player is held at 85 %.
            assertEquals(100L, d.await(activities.get()).result.documents.single().getLong("finished_pct"))
            // The flag is a time string compared as text with now (the 'T' replaced by a space);
            // it passes only when the flag lies later than now.
            assertTrue(PreferencesHelper.getString(done)!! > LocalDateTime.now().toString().replace('T', ' '))
            assertEquals(View.VISIBLE, d.view("mini_player_icon_check").visibility)
            d.tap("btnLove")
            // The love button records a review of 2 on the same activity document.
            assertEquals(2L, d.await(activities.get()).result.documents.single().getLong("review"))

            // done: the player shows it on the next start; once the flag's time has passed the message is not shown
            d.start().advance(1000)
            assertEquals(View.VISIBLE, d.view("mini_player_icon_check").visibility)
            // A flag time in the past makes the next start hide the message block.
            PreferencesHelper.save(done, "2000-01-01 00:00:00")
            d.start().advance(1000)
            assertEquals(View.GONE, d.view("mensagem_da_semana").visibility)
        } finally {
            // Releases the playback thread first; otherwise the service's destruction could wait
            // out the 60 s timeout.
            hold.countDown()
            service.destroy()
            d.await(messages.document(message.id).update("audio", message.getString("audio")))
        }
    }

    @Test
    fun searchFindsTracksAndPackagesByTitleDescriptionAndAuthor() {
        val d = AppDriver().start().tap("btn_new_user").ready().tap("btn_search")
        assertTrue(d.activity is SearchActivity)
        val list = d.view("resultsRecyclerView") as RecyclerView
        // Types the query, advances 500 ms of driver time and returns the number of results the
        // adapter holds.
        fun search(query: String): Int { d.type("editText", query).advance(500); return list.adapter!!.itemCount }

        val seeded = BackendSeed.firestore()
        assertEquals(7, search("Seven Days of Calm"))                       // package title
        assertTrue(d.texts().contains("Seven Days of Calm 3"))
        assertEquals(3, search("self-compassion"))                          // package description
        assertEquals(1, search("Session 2 of Deep Focus"))                  // track description
        // Every seeded track matches "zen" by author, so the count equals the number of
        // Content-Track documents.
        assertEquals(seeded.keys.count { it.startsWith("Content-Track/") }, search("zen"))  // author
        // An empty query lists nothing and leaves the generated text empty.
        assertEquals(0, search(""))
        assertEquals("", text(d, "generatedText"))

        search("self-compassion")
        // The first result for "self-compassion" must be the package itself, so the click opens
        // kind-to-yourself.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        d.settle()
        assertEquals("kind-to-yourself", openedPackage(d))
    }

    /** A silent 16-bit mono PCM WAV of the given length. */
    private fun silence(seconds: Int): ByteArray {
        // At 4000 samples per second and 2 bytes per sample, 60 s gives 4000 × 2 × 60 = 480,000
        // data bytes.
        val rate = 4000; val data = rate * 2 * seconds
        // ByteBuffer zero-fills the data after the 44-byte header, so every sample is silent.
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own field: 36 header bytes plus the data.
            // The fmt chunk is 16 bytes long, with PCM format 1 and one channel.
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            // Byte rate is rate × 2 (8000 here), the block align is 2 bytes, samples are 16 bits,
            // and the data chunk carries the data length.
            putInt(rate); putInt(rate * 2); putShort(2); putShort(16); put("data".toByteArray()); putInt(data)
        }.array()
    }
}

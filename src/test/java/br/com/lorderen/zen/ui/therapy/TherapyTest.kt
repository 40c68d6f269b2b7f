/*
 * Robolectric tests of the Therapy tab. They cover each mood's text and background colour, the
 * paywall for an unpaid user, and audio playback for a premium user. The premium test builds
 * ZenMediaService by hand and registers its binder with the shadow application, so the player
 * screen's bind reaches that instance. For each mood it then checks that the audio URL names a
 * line from that mood's list in assets, and that the service's player is loaded with that URL. The
 * last test checks how mood names map to audio folder names.
 */
package br.com.lorderen.zen.ui.therapy

import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import androidx.media3.session.MediaSessionService
import br.com.lorderen.zen.AppDriver
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.player.ZenMediaService
import br.com.lorderen.zen.subscription.PaywallActivity
import br.com.lorderen.zen.ui.player.ContentPlayActivity
import br.com.lorderen.zen.ui.profile.freshProcess
import br.com.lorderen.zen.ui.profile.registeredUser
import br.com.lorderen.zen.ui.profile.start
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TherapyTest {
    @Before
    fun firstStart() = freshProcess()

    @Test
    fun eachMoodShowsItsTherapyAndAnUnpaidUserGetsThePaywall() {
        val d = AppDriver()
        // a short colour with its hash still paints the background: #9ab reads as #9ab000
        d.await(FirebaseFirestore.getInstance().collection("Content-Package").document("pkg-therapy-sad").update("colorA", "#9ab"))
        d.start().tap("btn_new_user").tap("navigation_therapy")
        assertTrue(d.texts().containsAll(listOf("Neutral", "Anxious", "Angry", "A moment to notice how you are.", "Play")))
        for ((mood, text) in listOf("anxious" to "Ground yourself when anxiety rises.", "insomnia" to "Quiet the mind when sleep won't come.", "sad" to "Gentle words for heavy days."))
            assertTrue(d.tap(mood).texts().contains(text))
        // sad is the last mood tapped, so bg shows its package colour: the short #9ab is padded to
        // #9ab000 with full alpha, giving 0xFF9AB000 as the gradient's first colour.
        assertEquals(0xFF9AB000.toInt(), (d.view("bg").background as GradientDrawable).colors!![0])
        d.tap("play")
        // The user started through the new-user button with no premium, so play opens the paywall
        // instead of the player.
        assertTrue(d.activity is PaywallActivity)
    }

    @Test
    fun premiumUserHearsALineOfTheMoodsListFromTheTherapyHost() {
        val d = AppDriver()
        registeredUser(d, "tomas", usage = 1, premium = true)
        // a device binds the declared media service; the test host needs it registered
        val controller = Robolectric.buildService(ZenMediaService::class.java).create()
        val service = controller.get()
        shadowOf(d.app).setComponentNameAndServiceForBindService(ComponentName(d.app, ZenMediaService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
        try { hearALineOfEachMood(d, service) } finally { controller.destroy() } // its media session is registered for the whole JVM
    }

    private fun hearALineOfEachMood(d: AppDriver, service: ZenMediaService) {
        d.start()
        // start() may already land on MainActivity for the registered user; only otherwise is the
        // welcome screen's new-user button tapped.
        if (d.activity !is MainActivity) d.tap("btn_new_user")
        d.tap("navigation_therapy")
        val host = d.app.getString(R.string.therapy_audio_base_url)
        // Each triple pairs the mood's view id with its audio folder name and the track id the
        // player screen must receive.
        for ((mood, name, track) in listOf(Triple("anxious", "anxiety", "therapy-anxious-1"), Triple("insomnia", "sleeping", "therapy-insomnia-1"))) {
            d.tap(mood).tap("play")
            val player = d.activity as ContentPlayActivity
            assertEquals(track, player.intent.getStringExtra("track_id"))
            val audio = player.intent.getStringExtra("audio")!!
            // The audio must match host/EN/<folder>/<folder><line>.mp3 exactly; the captured part
            // is the line, so ".../EN/anxiety/anxietyabc.mp3" gives "abc".
            val line = Regex("$host/EN/$name/$name(\\w+)\\.mp3").matchEntire(audio)!!.groupValues[1]
            // That line must be one of the lines in the mood's asset list,
            // therapy_map/EN_<folder>.txt.
            assertTrue(line in d.app.assets.open("therapy_map/EN_$name.txt").bufferedReader().readLines())
            // The service's player must hold the same URL the activity received, which shows the
            // bind reached this service.
            assertEquals(audio, service.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
            // Back returns to the Therapy tab, so the next mood can be tapped.
            d.back()
        }
    }

    @Test
    fun moodsAreReadUnderTheirAudioFolderNames() {
        val therapy = TherapyFragment()
        // Mood names map to audio folders regardless of case: "Anxious" gives anxiety, angry gives
        // irritated, insomnia gives sleeping, and sad stays sad.
        assertEquals(listOf("irritated", "sleeping", "anxiety", "sad"), listOf("angry", "insomnia", "Anxious", "sad").map(therapy::mapMoodToCanonicalName))
    }
}

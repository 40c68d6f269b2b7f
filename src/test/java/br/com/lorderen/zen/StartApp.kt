package br.com.lorderen.zen

import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import br.com.lorderen.zen.player.ZenMediaService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.CallableHandlers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: opens the app under Robolectric from the launcher intent, follows it to the screen it
 * shows, prints that screen and saves target/screenshots/start.png. Not a test (surefire's default
 * includes skip it); run it with  mvn -q test -Dtest=StartApp  (see README for the options).
 *   -Dstart.account=EMAIL:PASSWORD  start signed in with that account (made on first use, with its Users/{uid} record)
 *   -Dstart.steps=STEP,STEP,...     then do each step: tap:ID, type:ID=TEXT, wait:MS, back, relaunch, print,
 *                                   tapText:TEXT (a shown view with that text, e.g. a list row),
 *                                   link:URL (opens a link as the device does: the activity whose filter takes it),
 *                                   config:KEY=VALUE (a Remote Config value), pin:ID=PHONE (types the PIN the carrier
 *                                   stand-in sent)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        val driver = AppDriver()
        // The player's media service is bindable, as on a device (Robolectric binds no service itself).
        val service = Robolectric.buildService(ZenMediaService::class.java).create().get()
        shadowOf(driver.app).setComponentNameAndServiceForBindService(ComponentName(driver.app, ZenMediaService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
        System.getProperty("start.account")?.takeIf { it.isNotBlank() }?.let { account ->
            val (email, password) = account.split(":", limit = 2)
            val auth = FirebaseAuth.getInstance()
            if (!driver.await(auth.signInWithEmailAndPassword(email, password)).isSuccessful)
                FirebaseDatabase.getInstance().getReference("Users/${driver.await(auth.createUserWithEmailAndPassword(email, password)).result!!.user!!.uid}/email").setValue(email)
        }
        driver.launch()
        var shot = 0
        for (step in System.getProperty("start.steps", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }) {
            println("Step: $step")
            when {
                step == "back" -> driver.back()
                step == "relaunch" -> driver.launch()
                step.startsWith("link:") -> driver.link(step.removePrefix("link:"))
                step == "print" -> driver.printScreen(File("target/screenshots/start-${++shot}.png"))
                step.startsWith("tap:") -> driver.tap(step.removePrefix("tap:"))
                step.startsWith("wait:") -> driver.pass(step.removePrefix("wait:").toLong())
                step.startsWith("type:") -> step.removePrefix("type:").split("=", limit = 2).let { driver.type(it[0], it[1]) }
                step.startsWith("tapText:") -> driver.tapText(step.removePrefix("tapText:"))
                step.startsWith("config:") -> step.removePrefix("config:").split("=", limit = 2).let { driver.await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>(it[0] to it[1]))) }
                step.startsWith("pin:") -> step.removePrefix("pin:").split("=", limit = 2).let { driver.type(it[0], CallableHandlers.issuedPin(it[1]) ?: error("no PIN sent to ${it[1]}")) }
                else -> error("unknown step $step")
            }
        }
        driver.printScreen(File("target/screenshots/start.png"))
    }
}

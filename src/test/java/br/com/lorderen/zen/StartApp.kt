package br.com.lorderen.zen

import com.google.firebase.auth.FirebaseAuth
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: opens the app under Robolectric from the launcher intent, follows it to the screen it
 * shows, prints that screen and saves target/screenshots/start.png. Not a test (surefire's default
 * includes skip it); run it with  mvn -q test -Dtest=StartApp  (see README for the options).
 *   -Dstart.account=EMAIL:PASSWORD  start signed in with that account (made on first use)
 *   -Dstart.steps=STEP,STEP,...     then do each step: tap:ID, text:TEXT (tap a shown text), type:ID=TEXT, back, relaunch, print
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        val driver = AppDriver()
        System.getProperty("start.account")?.takeIf { it.isNotBlank() }?.let { account ->
            val (email, password) = account.split(":", limit = 2)
            val auth = FirebaseAuth.getInstance()
            if (!driver.await(auth.signInWithEmailAndPassword(email, password)).isSuccessful)
                driver.await(auth.createUserWithEmailAndPassword(email, password)).result
        }
        driver.launch()
        var shot = 0
        for (step in System.getProperty("start.steps", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }) {
            println("Step: $step")
            when {
                step == "back" -> driver.back()
                step == "relaunch" -> driver.launch()
                step == "print" -> driver.printScreen(File("target/screenshots/start-${++shot}.png"))
                step.startsWith("tap:") -> driver.tap(step.removePrefix("tap:"))
                step.startsWith("text:") -> driver.tapText(step.removePrefix("text:"))
                step.startsWith("type:") -> step.removePrefix("type:").split("=", limit = 2).let { driver.type(it[0], it[1]) }
                else -> error("unknown step $step")
            }
        }
        driver.printScreen(File("target/screenshots/start.png"))
    }
}

package br.com.lorderen.zen.services

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.activities.InviteFriendsWinActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.onesignal.OneSignal
import com.onesignal.notifications.internal.lifecycle.INotificationLifecycleService
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A push opened with a score link reaches the click listener MyApplication registered with
 * OneSignal, and the invite screen opens with the earned points of the link and the free days the
 * user has (from the stand-in backend's subscription).
 */
@RunWith(RobolectricTestRunner::class)
class PushScoreLinkTest {

    /** The app's singletons outlive a test's Application: start from a fresh cache and a signed-out user. */
    @Before
    fun freshSingletons() {
        Cache::class.java.getDeclaredField("cacheInstance").run { isAccessible = true; set(null, Cache()) }
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun scoreLinkPushOpensInviteScreenWithPoints() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val email = "bea-${System.nanoTime()}@example.com"
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").result.user!!.uid
        FirebaseDatabase.getInstance().getReference("Users/$uid").setValue(mapOf("firstName" to "Bea", "email" to email))
        // the invite-and-win program gave this user five free days
        val expires = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(System.currentTimeMillis() + (5 * 24 + 1) * 3600_000L))
        FirebaseFirestore.getInstance().collection("Subscriptions").add(
            mapOf("uid" to uid, "provider" to "ZenReferral", "providerName" to "ZenReferral", "expires_date" to expires))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val link = "https://meditation-app.example/share?action=score&event=register&points=5&name=Ana"
        val payload = JSONObject().put("alert", "You earned points")
            .put("custom", JSONObject().put("i", "notification-1").put("u", link).put("a", JSONObject()).toString())
        runBlocking { OneSignal.getService<INotificationLifecycleService>().notificationOpened(main, JSONArray().put(payload)) }

        // OneSignal hands the click to the listeners on the main thread, from its own thread
        var started: Intent? = null
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper()
            started = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == InviteFriendsWinActivity::class.java.name }
            if (started != null) break
            Thread.sleep(100)
        }
        assertNotNull("the invite screen was not opened", started)
        assertEquals("5", (started!!.getSerializableExtra("args") as Map<*, *>)["points"])

        val invite = Robolectric.buildActivity(InviteFriendsWinActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        val freeDays = invite.findViewById<TextView>(R.id.tv_free_days_ammount).text.toString()
        assertTrue("free days shown: $freeDays", freeDays.startsWith("5"))
    }
}

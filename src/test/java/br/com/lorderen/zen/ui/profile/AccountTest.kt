package br.com.lorderen.zen.ui.profile

import br.com.lorderen.zen.AppDriver
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.models.My
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Before

/**
 * The sign-in and account jobs run from the start. The stand-in stores and the app's singletons live
 * as long as the JVM: each test starts and ends signed out with a fresh database, and uses its own accounts.
 */
abstract class AccountTest {
    val auth: FirebaseAuth get() = FirebaseAuth.getInstance()
    val driver by lazy { AppDriver() }

    @Before @After
    fun signedOutWithNoDatabase() {
        auth.signOut()
        UserSession.finalize()
        AppDatabase::class.java.getDeclaredField("INSTANCE").run { isAccessible = true; set(null, null) }
        My.isSubscriber = false
    }

    /** An account as the backend holds it: the sign-in and its Users/{uid} record. */
    fun account(email: String, password: String, firstName: String): String {
        val uid = driver.await(auth.createUserWithEmailAndPassword(email, password)).result!!.user!!.uid
        users(uid).setValue(mapOf("email" to email, "firstName" to firstName))
        auth.signOut()
        return uid
    }

    fun users(uid: String) = FirebaseDatabase.getInstance().getReference("Users/$uid")

    fun remote(uid: String, key: String): Any? = driver.await(users(uid).child(key).get()).result.value

    /** Asserts that read() comes to give expected (work the app left to a background worker). */
    fun <T> assertEventually(expected: T, read: () -> T) {
        val end = System.currentTimeMillis() + 10000
        while (read() != expected && System.currentTimeMillis() < end) driver.settle(500)
        org.junit.Assert.assertEquals(expected, read())
    }

    fun text(id: Int, vararg args: Any): String = driver.app.getString(id, *args)

    /** Profile tab, then "Not registered" (anonymous) opens the sign-in screen. */
    fun AppDriver.signInFromProfile(): AppDriver = tap("navigation_profile").tapText(text(R.string.perfil_nao_cadastrado))

    fun AppDriver.signIn(email: String, password: String): AppDriver = type("inputEmail", email).type("inputPass", password).tap("btnLogin")

    /** Profile tab, "Edit profile", "Sign out". */
    fun AppDriver.signOut(): AppDriver = tap("navigation_profile").tapText(text(R.string.editar_perfil)).tap("btnSignOut")
}

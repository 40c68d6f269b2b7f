/*
 * Robolectric tests that drive the sign-in, password-recovery and sign-up screens through the
 * shared driver. Each test creates accounts with account() and launches the app. It taps views by
 * their id names, then checks the auth user, the session, the toasts or screen texts, and the
 * fields read back with remote(). Sign-up is checked to turn the launch's anonymous user into the
 * first account, keeping its uid. A later sign-up after signing out is checked to get a different
 * uid.
 */
package br.com.lorderen.zen.ui.profile

import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.activities.SignUpActivity
import br.com.lorderen.zen.data.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest : AccountTest() {
    @Test
    fun emailSignInFromTheWelcomeScreenAndFromTheProfileTab() {
        val bia = account("bia@signin.test", "secret1", "Bia")
        val caio = account("caio@signin.test", "secret2", "Caio")
        driver.launch().tap("btn_existed_user").signIn("bia@signin.test", "secret1")
        assertTrue(driver.activity is MainActivity)
        // account() returns the uid that sign-in must end with, so this proves the right account
        // is signed in, not just any account.
        assertEquals(bia, auth.currentUser!!.uid)
        assertEquals("bia@signin.test", UserSession.get()!!.email)

        // Signing out and back in from the Profile tab must switch the auth user to the second
        // account and the Profile title to its first name.
        driver.signOut().signInFromProfile().signIn("caio@signin.test", "secret2").tap("navigation_profile")
        assertEquals(caio, auth.currentUser!!.uid)
        assertTrue(driver.texts().contains(text(R.string.profile_title_with_name, "Caio")))
    }

    @Test
    fun passwordResetGoesToAKnownEmailOnly() {
        account("dani@signin.test", "secret1", "Dani")
        driver.launch().tap("btn_existed_user").type("inputEmail", "dani@signin.test").tap("btnRecoveryPass")
        // Only the toast tells the two outcomes apart: the known address gets the sent message,
        // and the unknown one gets a text starting with "Error: ".
        assertEquals(text(R.string.email_enviado), ShadowToast.getTextOfLatestToast())
        driver.type("inputEmail", "nobody@signin.test").tap("btnRecoveryPass")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "))
    }

    @Test
    fun signUpMakesAnAccountOnTheAnonymousUserAndSignsItIn() {
        driver.launch()
        // The anonymous uid from the launch is kept, so sign-up can be checked to upgrade that
        // same user rather than create a new one.
        val anonymous = auth.currentUser!!.uid
        driver.tap("btn_existed_user").tap("btnCreateAccount").signUp("eva@signin.test", "secret1")
        assertTrue(driver.activity is MainActivity)
        assertEquals(anonymous, auth.currentUser!!.uid)
        assertEquals("eva@signin.test", auth.currentUser!!.email)
        // The email must also be stored in the field read back for the anonymous uid, not only in
        // the auth user.
        assertEquals("eva@signin.test", remote(anonymous, "email"))
        // The start loads the registered user: the Profile tab offers to edit it.
        assertTrue(driver.tap("navigation_profile").texts().let { it.contains(text(R.string.editar_perfil)) && !it.contains(text(R.string.perfil_nao_cadastrado)) })

        // The new account signs out and in again, signs out, and a second one is made from the Profile tab.
        driver.signOut().signInFromProfile().signIn("eva@signin.test", "secret1").signOut()
        driver.signInFromProfile().tap("btnCreateAccount").signUp("fabio@signin.test", "secret2")
        // This sign-up starts after a sign-out, so its account must not reuse the uid of the first
        // anonymous user.
        assertNotEquals(anonymous, auth.currentUser!!.uid)
        assertEquals("fabio@signin.test", remote(auth.currentUser!!.uid, "email"))
    }

    /**
     * Types the same email and password into both of their fields so the confirmations match, then
     * submits; it first asserts the driver is on the sign-up screen.
     */
    private fun br.com.lorderen.zen.AppDriver.signUp(email: String, password: String) = apply {
        assertTrue(activity is SignUpActivity)
        type("inputEmail", email).type("inputEmail2", email).type("inputPass", password).type("inputPass2", password).tap("btnCreateAccount")
    }

    @Test
    fun aWrongPasswordAndAnUnknownEmailShowTheirOwnErrors() {
        account("gil@signin.test", "secret1", "Gil")
        driver.launch().tap("btn_existed_user").signIn("gil@signin.test", "wrong-1")
        // Each failure must show its own message, and the user must stay on the sign-in screen and
        // remain anonymous.
        assertTrue(driver.texts().contains(text(R.string.general_alert_error_invalid_password)))
        driver.signIn("nobody@signin.test", "secret1")
        assertTrue(driver.texts().contains(text(R.string.general_alert_error_user_not_found)))
        assertTrue(driver.activity is SignInActivity)
        assertTrue(auth.currentUser!!.isAnonymous)
    }
}

/*
 * Robolectric tests for editing the signed-in user's name from the Profile tab and for signing
 * out. An edit goes through the edit screen's bottom sheet and is then checked in the local Room
 * row, read with local(). The remote field and the row's needsSync flag are polled with
 * assertEventually, because they change after the save returns. The second test checks that a
 * blank name is refused, and that recreating the activity drops the open sheet without saving
 * anything.
 */
package br.com.lorderen.zen.ui.profile

import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.ui.common.EditFieldBottomSheet
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Edit name (Room, flagged, then UserSyncWorker writes Users/{uid}) and sign out. */
@RunWith(RobolectricTestRunner::class)
class UserEditTest : AccountTest() {
    /**
     * Reads the user's Room row on the test thread with runBlocking; the !! makes the test fail at
     * once if no row exists for that uid.
     */
    private fun local(uid: String) = runBlocking { AppDatabase.getInstance(driver.app).userDao().getUser(uid)!! }

    @Test
    fun aNewNameIsStoredAndSyncedAndSignOutReturnsToTheStart() {
        val lia = account("lia@useredit.test", "secret1", "Lia")
        val max = account("max@useredit.test", "secret2", "Max")
        driver.launch().tap("btn_existed_user").signIn("lia@useredit.test", "secret1")
        driver.tap("navigation_profile").tapText(text(R.string.editar_perfil)).tap("btnFirstName").type("inputEdit", "Liana").tap("btnSave")
        assertEquals("Liana", local(lia).firstName)
        assertEventually("Liana") { remote(lia, "firstName") }
        // The row's sync flag must clear as well, and it is polled the same way as the remote
        // field.
        assertEventually(false) { local(lia).needsSync }

        driver.tap("btnSignOut")
        assertTrue(driver.activity is MainActivity)
        assertTrue(auth.currentUser!!.isAnonymous)
        // After sign-out the session follows the new anonymous auth user, so the Profile tab shows
        // the not-registered text.
        assertEquals(auth.currentUser!!.uid, UserSession.get()!!.userId)
        assertTrue(driver.tap("navigation_profile").texts().contains(text(R.string.perfil_nao_cadastrado)))

        driver.signInFromProfile().signIn("max@useredit.test", "secret2")
        driver.tap("navigation_profile").tapText(text(R.string.editar_perfil)).tap("btnLastName").type("inputEdit", "Moreira").tap("btnSave")
        // Changing only the last name must yield the combined name "Max Moreira" remotely and must
        // leave the first user's record untouched.
        assertEventually("Max Moreira") { remote(max, "name") }
        assertNotEquals("Moreira", remote(lia, "lastName"))
    }

    @Test
    fun anEmptyNameIsRefusedAndASheetTheSystemRecreatesCloses() {
        val nina = account("nina@useredit.test", "secret1", "Nina")
        driver.launch().tap("btn_existed_user").signIn("nina@useredit.test", "secret1")
        driver.tap("navigation_profile").tapText(text(R.string.editar_perfil)).tap("btnFirstName").type("inputEdit", "   ").tap("btnSave")
        // A name of only spaces is refused: the sheet's input is still shown instead of being
        // closed.
        assertTrue(driver.view("inputEdit").isShown)
        // rotated with the sheet open: the screen comes back without the sheet, whose callback is gone
        driver.recreate()
        assertTrue(driver.activity is UserEditActivity)
        assertFalse((driver.activity as UserEditActivity).supportFragmentManager.fragments.any { it is EditFieldBottomSheet })
        // Both stores still hold the original name, so neither the blank input nor the recreate
        // saved anything.
        assertEquals("Nina", local(nina).firstName)
        assertEquals("Nina", remote(nina, "firstName"))
    }
}

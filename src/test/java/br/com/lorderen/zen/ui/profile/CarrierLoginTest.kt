/*
 * Drives the sign-in screen through phone-and-PIN flows and checks which account each flow ends
 * in. phoneLogin taps a login button, submits the phone, then the PIN that
 * CallableHandlers.issuedPin reports for "+55" plus the digits, and then an e-mail if one is
 * given. signedInAs checks that the screen, FirebaseAuth and UserSession agree on the e-mail.
 * Carrier-billed logins are refused until test code writes a Carrier-Subscriptions document keyed
 * by the full international number.
 */
package br.com.lorderen.zen.ui.profile

import android.content.Intent
import android.widget.AutoCompleteTextView
import br.com.lorderen.zen.AppDriver
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.OperadoraActivity
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.models.My
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.CallableHandlers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Phone logins: the carrier callables make or find the phone's account and answer a custom token; carrier billing pays only on the carrier's record. */
@RunWith(RobolectricTestRunner::class)
class CarrierLoginTest : AccountTest() {
    /** Phone, then the PIN sent to +55 and the phone, then (a new phone) an e-mail. */
    private fun AppDriver.phoneLogin(button: String, phone: String, email: String?) = apply {
        // The same btnCreateAccount button advances every step: first it submits the phone, then
        // the PIN, then the e-mail.
        tap(button).type("inputPhone", phone).tap("btnCreateAccount")
        // The PIN is looked up under "+55" plus the digits, so this helper fits Brazilian numbers
        // only; the other country flows below look their PIN up themselves.
        type("inputCode", CallableHandlers.issuedPin("+55$phone")!!).tap("btnCreateAccount")
        // A null email stands for a phone that already has an account, which signs in without the
        // e-mail step.
        if (email != null) type("inputEmail", email).tap("btnCreateAccount")
    }

    /**
     * The uid is returned so that tests can tell whether two sign-ins reached the same account or
     * different ones.
     */
    private fun signedInAs(email: String): String {
        assertTrue(driver.activity is MainActivity)
        assertEquals(email, auth.currentUser!!.email)
        assertEquals(email, UserSession.get()!!.email)
        return auth.currentUser!!.uid
    }

    @Test
    fun claroPhoneAndPinMakeAnAccountOrSignInToIt() {
        // btn_existed_user leads from the first screen to the sign-in choices.
        driver.launch().tap("btn_existed_user").phoneLogin("btnLoginWithPhone", "11911110001", "hana@carrier.test")
        val hana = signedInAs("hana@carrier.test")
        driver.signOut().signInFromProfile().phoneLogin("btnLoginWithPhone", "11911110002", "ivo@carrier.test")
        // A second new phone must end in a second account.
        assertNotEquals(hana, signedInAs("ivo@carrier.test"))
        // A known phone signs straight in to its account.
        driver.signOut().signInFromProfile().phoneLogin("btnLoginWithPhone", "11911110001", null)
        // Repeating the first phone with no e-mail lands on the first uid, so the phone is matched
        // to its existing account rather than given a new one.
        assertEquals(hana, signedInAs("hana@carrier.test"))
    }

    @Test
    fun timAndMovistarButtonsFollowRemoteConfigAndTimSignsIn() {
        // The defaults switch both buttons on and are set before the app launches.
        driver.await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("show_tim_login" to true, "show_movistar_login" to true)))
        driver.launch().tap("btn_existed_user")
        // isShown is true only when the view and all of its ancestors are visible.
        assertTrue(driver.view("btnLoginWithTim").isShown && driver.view("btnLoginWithMovistar").isShown)
        driver.phoneLogin("btnLoginWithTim", "21922220001", "joana@carrier.test")
        signedInAs("joana@carrier.test")
    }

    @Test
    fun carrierBilledLoginsTakeOnlyAPhoneTheCarrierHasOnRecord() {
        // This is the exact refusal text the dialog shows when the phone has no carrier record.
        val refused = "NOT_FOUND: no carrier subscription for this phone"
        // The carrier's record of a subscribed phone; only test code writes one.
        fun subscribed(digits: String) = driver.await(FirebaseFirestore.getInstance().collection("Carrier-Subscriptions").document(digits)
            .set(mapOf("provider" to "carrier", "expires_date" to "2099-01-01 00:00:00")))
        // Movistar Colombia: refused, then past the check the e-mail registers the phone as a subscriber.
        driver.await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("show_movistar_login" to true)))
        // The phone is typed without a country code, while the record written below is keyed with
        // 57 in front.
        driver.launch().tap("btn_existed_user").tap("btnLoginWithMovistar").type("inputPhone", "3001234567").tap("btnCreateAccount")
        // A refused login leaves the user signed in anonymously.
        assertTrue(driver.texts().contains(refused) && auth.currentUser!!.isAnonymous)
        subscribed("573001234567")
        // OK closes the refusal dialog, and tapping btnCreateAccount again repeats the check,
        // which now finds the record.
        driver.tapText("OK").tap("btnCreateAccount").type("inputEmail", "kai@carrier.test").tap("btnCreateAccount")
        signedInAs("kai@carrier.test")
        // An active subscription here means the carrier record made this account a subscriber.
        assertTrue(UserSession.isSubscriptionActive())
        // Claro Colombia (+57, picked in the country list): the same.
        driver.signOut().signInFromProfile().tap("btnLoginWithPhone")
        (driver.view("autoCompleteClaro") as AutoCompleteTextView).onItemClickListener.onItemClick(null, null, 2, 2L)
        // The number is typed with spaces, and the record below is keyed without them, so the
        // check has to match it with the spaces left out.
        driver.type("inputPhoneCOL", "300 555 0101").tap("btnCreateAccount")
        assertTrue(driver.texts().contains(refused))
        subscribed("573005550101")
        driver.tapText("OK").tap("btnCreateAccount").type("inputEmail", "luz@carrier.test").tap("btnCreateAccount")
        signedInAs("luz@carrier.test")
        assertTrue(UserSession.isSubscriptionActive())
        // The account's password is its own, not one that every +57 account shares.
        assertFalse(driver.await(auth.signInWithEmailAndPassword("luz@carrier.test", "123456")).isSuccessful)
    }

    @Test
    fun subscribingByCarrierWithoutASubscriptionLeavesThePhoneUnpaid() {
        // The subscribe screen takes the number with its 55 prefix, and the PIN is looked up under
        // that same string without a plus.
        driver.open(Intent(driver.app, OperadoraActivity::class.java).putExtra("type", "subscribe"))
            .type("inputNrCelular", "5511933330001").tap("btn_enviar")
            .type("inputCode", CallableHandlers.issuedPin("5511933330001")!!).tap("btn_entrar").tap("btn_assinar")
        // With no carrier record, the subscribe tap must leave My.isSubscriber false and show this
        // toast.
        assertFalse(My.isSubscriber)
        assertEquals("Erro ao relizar assinatura, tente novamente", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWrongPinIsRefusedAndShown() {
        driver.launch().tap("btn_existed_user").tap("btnLoginWithTim").type("inputPhone", "21922220009").tap("btnCreateAccount")
        driver.type("inputCode", "000000").tap("btnCreateAccount")
        // "Invalid PIN" is shown in a dialog, and the session stays anonymous.
        assertTrue(driver.texts().contains("Invalid PIN"))
        assertTrue(auth.currentUser!!.isAnonymous)
        // After the dialog is closed, the right PIN still reaches the e-mail step, so a wrong PIN
        // does not end the flow.
        driver.tapText("OK").type("inputCode", CallableHandlers.issuedPin("+5521922220009")!!).tap("btnCreateAccount")
        assertTrue(driver.view("inputEmail").isShown)
    }

    @Test
    fun aWrongClaroPinOutsideBrazilShowsAnAlertAndFreesTheButton() {
        // Claro Peru (+51, picked in the country list): a wrong PIN must alert and clear the button's lock.
        driver.launch().tap("btn_existed_user").tap("btnLoginWithPhone")
        (driver.view("autoCompleteClaro") as AutoCompleteTextView).onItemClickListener.onItemClick(null, null, 1, 1L)
        // inputPhonePER is the phone field shown once the second entry of the country list is
        // picked.
        driver.type("inputPhonePER", "987654321").tap("btnCreateAccount").type("inputCode", "000000").tap("btnCreateAccount")
        assertTrue(driver.texts().contains("Attention") && auth.currentUser!!.isAnonymous)
        // A hidden btnCreateAccountProgress shows that the button's lock was cleared after the
        // failure.
        assertFalse(driver.view("btnCreateAccountProgress").isShown)
        // The Peruvian PIN is keyed under "+51" plus the digits.
        driver.tapText("OK").type("inputCode", CallableHandlers.issuedPin("+51987654321")!!).tap("btnCreateAccount")
        assertTrue(driver.view("inputEmail").isShown)
    }
}

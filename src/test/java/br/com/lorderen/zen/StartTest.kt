/*
 * Launches the app through AppDriver, checks the welcome screen and its text, taps the new-user
 * button into MainActivity, then launches again and expects MainActivity at once. It then taps
 * each bottom navigation item in turn and checks two things: the selected menu id, and the class
 * of the single visible fragment whose tag starts with "tab:".
 */
package br.com.lorderen.zen

import br.com.lorderen.zen.ui.welcome.WelcomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstStartShowsWelcomeThenMainActivityWithItsTabs() {
        val driver = AppDriver().launch()
        assertTrue(driver.activity is WelcomeActivity)
        assertTrue(driver.texts().contains("Welcome to Zen"))

        driver.tap("btn_new_user")
        assertTrue(driver.activity is MainActivity)
        // A second start goes past the welcome straight to the main screen.
        driver.launch()
        val main = driver.activity as MainActivity
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        for ((item, tab) in listOf(
            "navigation_content" to "ContentListContainerFragment",
            "navigation_therapy" to "TherapyFragment",
            "navigation_profile" to "ProfileFragment",
            "navigation_home" to "HomeFragment",
        )) {
            driver.tap(item)
            // Looks the string name up as an id resource, so one list of names drives both the tap
            // and this check.
            assertEquals(main.resources.getIdentifier(item, "id", main.packageName), nav.selectedItemId)
            // single throws unless exactly one tab fragment is visible, so a tab left visible
            // behind the new one fails here; ending on home checks a return to the first tab.
            assertEquals(tab, main.supportFragmentManager.fragments.single { it.isVisible && it.tag?.startsWith("tab:") == true }.javaClass.simpleName)
        }
    }
}

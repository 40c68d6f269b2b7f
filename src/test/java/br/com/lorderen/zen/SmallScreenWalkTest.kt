package br.com.lorderen.zen

import br.com.lorderen.zen.subscription.PaywallActivity
import br.com.lorderen.zen.ui.home.QuotesActivity
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import br.com.lorderen.zen.ui.profile.FaqActivity
import br.com.lorderen.zen.ui.profile.PartnerClaroActivity
import br.com.lorderen.zen.ui.profile.SignInActivity
import br.com.lorderen.zen.ui.welcome.WelcomeActivity
import kotlin.reflect.KClass
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app on a phone of 360 by 740 dp, drawn as on a device and followed by touch from its first
 * screen: each screen's controls and texts have a size and lie on the screen (or in a part that
 * scrolls), and each touch reaches the control it is aimed at.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class SmallScreenWalkTest {
    companion object {
        private var crashHandler: Thread.UncaughtExceptionHandler? = null

        // Crashlytics makes its handler the JVM's; this test's own sandbox (native graphics) would leave
        // it behind to end the JVM on a later test's uncaught error.
        @BeforeClass @JvmStatic fun keepCrashHandler() { crashHandler = Thread.getDefaultUncaughtExceptionHandler() }
        @AfterClass @JvmStatic fun restoreCrashHandler() = Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    @Test
    fun everyScreenWithinThreeTouchesOfTheStartIsUsable() {
        val driver = AppDriver().launch()
        fun shows(screen: KClass<*>) {
            assertEquals(screen, driver.activity::class)
            assertEquals("${screen.simpleName}: ", "${screen.simpleName}: " + driver.unusable().joinToString())
        }
        shows(WelcomeActivity::class)
        driver.touch("btn_existed_user"); shows(SignInActivity::class)
        driver.touch("btnLoginWithPhone"); shows(PartnerClaroActivity::class)
        driver.back().back().touch("btn_new_user"); shows(MainActivity::class)
        driver.touch("btnSentimento"); shows(MainActivity::class)
        driver.touch("btnClose").touch("btnViewMore"); shows(QuotesActivity::class)
        driver.back().touch("item_destaque"); shows(PackageDetailActivity::class)
        driver.back().touch("navigation_content"); shows(MainActivity::class)
        driver.touch("content_card"); shows(PackageDetailActivity::class)
        driver.back().touch("navigation_therapy"); shows(MainActivity::class)
        driver.touch("play"); shows(PaywallActivity::class)
        driver.back().touch("navigation_profile"); shows(MainActivity::class)
        driver.touchText("Help"); shows(FaqActivity::class)
        driver.back().touchText("Not registered"); shows(SignInActivity::class)
    }
}

/*
 * Drives the content-list screens through AppDriver and checks what their pages list and where
 * their cards lead. Explore selects a tab on the visible ContentListContainerFragment and settles
 * the driver. It then reads the page fragment tagged "f" plus the tab index. open first goes to
 * the content tab, so that lookup finds the Explore container. Both tests start from freshInstall
 * and a new user, so the seeded catalogue alone decides the orders asserted.
 */
package br.com.lorderen.zen.ui.contentlist

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.AppDriver
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import br.com.lorderen.zen.ui.packagedetails.freshInstall
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Explore's pages as the fragment lists them; also used by the package tests. */
internal object Explore {
    /** The tab of the Explore (or given) container fragment, then the descriptions its page lists. */
    fun page(driver: AppDriver, tab: Int, container: Fragment = current(driver)): List<String> {
        (container.requireView().findViewById<TabLayout>(R.id.tabLayout)).getTabAt(tab)!!.select()
        driver.settle()
        // The page fragment must exist under that tag once the driver has settled; the !! fails
        // the test otherwise.
        val list = container.childFragmentManager.findFragmentByTag("f$tab")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the adapter's submitted list rather than its views, so items off screen are
        // included too; an item with a null description fails here.
        return (list.adapter as ContentListAdapter).currentList.map { it.description!! }
    }

    /** Taps the card at that place on the tab's page. */
    fun open(driver: AppDriver, tab: Int, card: Int): AppDriver {
        driver.tap("navigation_content")
        // Selecting the tab and settling first lays out the page's RecyclerView, so getChildAt
        // below finds the cards.
        page(driver, tab)
        val container = current(driver)
        // getChildAt counts child views that are laid out, not adapter positions, so card must be
        // one of the cards on screen.
        container.childFragmentManager.findFragmentByTag("f$tab")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .getChildAt(card).performClick()
        return driver.settle()
    }

    /**
     * single fails when it finds no visible container or more than one.
     */
    private fun current(driver: AppDriver) = (driver.activity as FragmentActivity).supportFragmentManager.fragments
        .single { it is ContentListContainerFragment && it.isVisible }
}

/**
 * The fixed screen size keeps the same cards laid out on every host, so the indexes given to
 * getChildAt stay the same.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BrowseTest {
    @Test
    fun exploreListsSectionsNewestOrBestRatedFirstAndOpensThePackageTapped() {
        freshInstall()
        val driver = AppDriver().launch().tap("btn_new_user").tap("navigation_content")
        assertTrue(driver.texts().containsAll(listOf("Journeys", "Programs", "For sleeping", "Music and sounds")))
        // journeys: the newest first (createdAt); the other sections: the best rated first
        assertEquals(listOf("One practice for each day of the week.", "Breathing practices for body and mind.",
            "Build a daily habit of stillness.", "Seven days of self-compassion.", "Breathe and slow down, one day at a time."),
            Explore.page(driver, 0))
        assertEquals(listOf("Train attention in short sessions.", "Gentle body scans for everyday health.",
            "Meet yourself with more trust.", "Quick help when worry takes over."), Explore.page(driver, 1))

        // Tab 0, third card: the third description listed above, whose package holds the First
        // Steps tracks.
        Explore.open(driver, 0, 2)
        assertTrue(driver.activity is PackageDetailActivity)
        assertTrue(driver.texts().containsAll(listOf("Build a daily habit of stillness.", "First Steps 1", "First Steps 3")))
        driver.back()
        // Tab 1, third card: "Meet yourself with more trust.", whose package holds the Confidence
        // tracks.
        Explore.open(driver, 1, 2)
        assertTrue(driver.texts().containsAll(listOf("Meet yourself with more trust.", "Confidence 1", "Confidence 2")))
    }

    @Test
    fun categoriesListOnlyPublishedPackagesBestRatedFirst() {
        freshInstall()
        val driver = AppDriver().launch().tap("btn_new_user")
        val db = AppDatabase.getInstance(driver.app)
        // Writes to SQLite directly, without the DAO, after Room has opened; only the published
        // flag of this one package changes.
        db.openHelper.writableDatabase.execSQL("UPDATE content_package SET published = 0 WHERE packageId = ?", arrayOf("sleep-stories"))
        // the categories mode has no place in the navigation: the fragment with that argument
        val categories = ContentListContainerFragment().apply { arguments = bundleOf("filter" to "categories") }
        (driver.activity as FragmentActivity).supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, categories).commitNow()
        // Settles after commitNow so that the container's tabs and its first page are built before
        // they are read.
        driver.settle()
        val tabs = categories.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Insomnia", "Anxiety", "Relaxation", "Health", "Focus", "Balance", "Self-esteem"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Passing categories as the container makes page read this fragment instead of looking up
        // the visible one.
        assertEquals(listOf("Wind down and fall asleep with guided relaxation."), Explore.page(driver, 0, categories))
        assertEquals(listOf("Let the day go before bed.", "Waves on a quiet shore."), Explore.page(driver, 2, categories))
    }
}

/*
 * Shows the signed-in user's recent, favorite and offline content in one list switched by three
 * tabs. onResume reloads all three cached lists from the local database and then puts the selected
 * tab's list on screen. Tab clicks only re-map the cached lists and change the tab opacity.
 * currentTab is the state shared between the click handlers and the reload, so a reload keeps the
 * tab the user last picked. Tapping a row opens the package detail screen.
 */
package br.com.lorderen.zen.ui.profile

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import br.com.lorderen.zen.data.local.ActivityResult
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.ContentItem
import br.com.lorderen.zen.data.local.FavoriteResult
import br.com.lorderen.zen.data.local.OfflineResult
import br.com.lorderen.zen.databinding.ActivityProfileViewMoreBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.ui.BaseActivity
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

class ProfileViewMore : BaseActivity() {

    enum class ProfileContentTab {
        RECENTES,
        FAVORITOS,
        OFFLINE
    }

    private lateinit var binding: ActivityProfileViewMoreBinding
    /**
     * Starts on the recent tab, matching the screen name logged in onCreate and the list shown
     * after the first reload.
     */
    private var currentTab = ProfileContentTab.RECENTES

    private lateinit var activitiesAdapter: RecentActivitiesAdapter

    /**
     * These three caches are filled only in onResume. Tab switches read them without querying
     * again, so they show whatever the last reload fetched.
     */
    private val recentActivities = mutableListOf<ActivityResult>()

    private val favoriteActivities = mutableListOf<FavoriteResult>()

    private val offlineActivities = mutableListOf<OfflineResult>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.logScreen(this, "Profile - Recentes")
        binding = ActivityProfileViewMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter passes each row's package id, so every row kind opens the detail screen by
        // package id.
        activitiesAdapter = RecentActivitiesAdapter { trackId ->
            PackageDetailActivity.start(this, trackId)
        }

        binding.tabRecent.setOnClickListener {
            updateActivitiesForTab(ProfileContentTab.RECENTES)
            updateTabAlpha(ProfileContentTab.RECENTES)
        }

        binding.tabFavorites.setOnClickListener {
            updateActivitiesForTab(ProfileContentTab.FAVORITOS)
            updateTabAlpha(ProfileContentTab.FAVORITOS)
        }

        binding.tabOffline.setOnClickListener {
            updateActivitiesForTab(ProfileContentTab.OFFLINE)
            updateTabAlpha(ProfileContentTab.OFFLINE)
        }

        // Set up RecyclerView
        binding.recyclerRecentActivities.adapter = activitiesAdapter
    }

    /**
     * Setting currentTab first lets the next onResume reload show this same tab. Wrapping each row
     * in ContentItem lets one adapter and one diff callback handle all three kinds. submitList
     * diffs the new list against the old one instead of rebinding every row.
     */
    private fun updateActivitiesForTab(tab: ProfileContentTab) {
        currentTab = tab
        // Update data source for RecyclerView
        val data = when (tab) {
            ProfileContentTab.RECENTES -> recentActivities.map { ContentItem.FromActivity(it) }
            ProfileContentTab.FAVORITOS -> favoriteActivities.map { ContentItem.FromFavorite(it) }
            ProfileContentTab.OFFLINE -> offlineActivities.map { ContentItem.FromOffline(it) }
        }
        activitiesAdapter.submitList(data)
    }

    /**
     * The selected tab is drawn at full opacity and the others at half. For example, FAVORITOS
     * gives recent 0.5, favorites 1.0 and offline 0.5.
     */
    private fun updateTabAlpha(selectedTab: ProfileContentTab) {
        binding.tabRecent.alpha = if (selectedTab == ProfileContentTab.RECENTES) 1.0f else 0.5f
        binding.tabFavorites.alpha = if (selectedTab == ProfileContentTab.FAVORITOS) 1.0f else 0.5f
        binding.tabOffline.alpha = if (selectedTab == ProfileContentTab.OFFLINE) 1.0f else 0.5f
    }

    override fun onResume() {
        super.onResume()
        // lifecycleScope ties this work to the activity, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            val language = LocaleManager.getLanguage()
            // With no signed-in user the whole block is skipped, and the lists and screen keep
            // their previous contents.
            FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
                val db = AppDatabase.getInstance(this@ProfileViewMore)
                // Each query is capped at 500 rows. Recent and favorite rows are filtered by uid
                // and language, while offline tracks are filtered by neither.
                val recentResults = db.activityDao().getDistinctRecentResults(uid, language, 500)
                // Clearing before addAll replaces the cache wholesale instead of appending to the
                // previous reload.
                recentActivities.clear()
                recentActivities.addAll(recentResults)

                val favoriteResults = db.favoriteDao().getAll(uid, language, 500)
                favoriteActivities.clear()
                favoriteActivities.addAll(favoriteResults)

                val offlineResults = db.trackDao().getOfflineTracks(500)
                offlineActivities.clear()
                offlineActivities.addAll(offlineResults)

                // Each reload puts the selected tab's list on screen.
                updateActivitiesForTab(currentTab)
            }
        }
    }
}

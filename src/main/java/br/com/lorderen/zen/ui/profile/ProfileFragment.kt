/*
 * Builds the profile screen: it inflates the view binding, creates a ProfileViewModel over a
 * UserRepository backed by the shared AppDatabase, and wires a menu list and a content list to
 * their adapters. Each time the fragment resumes, it loads the signed-in user's record, recent
 * activities, up to three favorites and up to three offline tracks into three in-memory lists. It
 * then redraws the selected tab and rebuilds the menu items. Tab clicks only choose which cached
 * list goes to the content adapter and dim the other tabs, without reloading anything. The binding
 * is usable only between onCreateView and onDestroyView.
 */
package br.com.lorderen.zen.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.ActivityResult
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.local.ContentItem
import br.com.lorderen.zen.data.local.FavoriteResult
import br.com.lorderen.zen.data.local.OfflineResult
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.databinding.FragmentProfileBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.AnimatorHelper
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import br.com.lorderen.zen.viewmodels.ProfileViewModel
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * The non-null getter throws if it is read after onDestroyView has cleared _binding, so only
     * view-lifecycle code may use it.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: ProfileViewModel
    private lateinit var adapter: ProfileMenuAdapter
    private lateinit var activitiesAdapter: RecentActivitiesAdapter
    /**
     * The three lists act as a cache shared by onResume, which fills them, and
     * updateActivitiesForTab, which reads them.
     */
    private val recentActivities = mutableListOf<ActivityResult>()
    private val favoriteActivities = mutableListOf<FavoriteResult>()
    private val offlineActivities = mutableListOf<OfflineResult>()
    /**
     * This lives only in the fragment instance, so returning to the screen reopens the tab last
     * chosen rather than always showing RECENTES.
     */
    private var currentTab: ProfileContentTab = ProfileContentTab.RECENTES


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)


        val database = AppDatabase.getInstance(requireContext())
        val repository = UserRepository(database)
        val factory = ProfileViewModelFactory(repository)
        // Passing this as owner scopes the ViewModel to the fragment, so it survives view
        // recreation but not the fragment's destruction.
        viewModel = ViewModelProvider(this, factory)[ProfileViewModel::class.java]

        adapter = ProfileMenuAdapter()
        binding.recyclerProfileMenu.adapter = adapter



        // The animation targets a view in the binding, so it must run after inflation.
        animationsUI()
        // context?.let drops the click if the fragment is no longer attached, instead of crashing.
        activitiesAdapter = RecentActivitiesAdapter { trackId ->
            context?.let { PackageDetailActivity.start(it, trackId) }
        }
        binding.recyclerRecentActivities.adapter = activitiesAdapter

        // Each tab shows whatever its list held at the last resume; on first display before
        // onResume finishes, the lists are still empty.
        binding.tabRecent.setOnClickListener { updateActivitiesForTab(ProfileContentTab.RECENTES); updateTabAlpha(
            ProfileContentTab.RECENTES
        ) }
        binding.tabFavorites.setOnClickListener { updateActivitiesForTab(ProfileContentTab.FAVORITOS);
            updateTabAlpha(ProfileContentTab.FAVORITOS)
        }
        binding.tabOffline.setOnClickListener { updateActivitiesForTab(ProfileContentTab.OFFLINE); updateTabAlpha(
            ProfileContentTab.OFFLINE
        ) }
        binding.btnViewMore.setOnClickListener {
            startActivity(Intent(requireActivity(), ProfileViewMore::class.java))
        }
        binding.btnInvite.setOnClickListener {
            // The share text is the localized template filled with the download link, sent through
            // a chooser so the user picks the target app.
            val shareMessage =
                getString(R.string.share_message_app, "https://app.example/download.html")
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareMessage)
            }
            startActivity(
                Intent.createChooser(
                    sendIntent,
                    getString(R.string.share_via)
                )
            )
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The coroutine runs on the view lifecycle scope, so it is cancelled when the view is
        // destroyed and does not touch a cleared binding after suspending.
        viewLifecycleOwner.lifecycleScope.launch {
            // Log analytics screen view for the profile
            AnalyticsHelper.logScreen(context, "Profile")

            val language = LocaleManager.getLanguage()
            val currentFUser = FirebaseAuth.getInstance().currentUser
            // Without a signed-in Firebase user the coroutine ends here, so the lists, tabs and
            // menu keep their previous contents.
            val uid = currentFUser?.uid ?: return@launch
            val currentUser = viewModel.getCurrentUser(uid)
            val usage = currentUser?.usage
            if (usage != null) {
                // The plural resource picks its form from usage, and usage also fills the
                // placeholder, so usage 1 and usage 5 get different wording.
                binding.usageDescription.text = resources.getQuantityString(
                    R.plurals.total_days,
                    usage,
                    usage
                )
                binding.usageLabel.text = "$usage"
            }
            val recent = viewModel.getFilteredRecentActivities(requireContext(), language, uid)
            // Clearing before adding keeps repeated resumes from stacking duplicate entries.
            recentActivities.clear()
            recentActivities.addAll(recent)

            // Carrega favoritos e faixas offline do banco
            val database = AppDatabase.getInstance(requireContext())
            // Favorites are filtered by user and current language and capped at three, matching
            // the short preview list.
            val favorites = database.favoriteDao().getAll(
                userId = uid,
                language = language,
                limit = 3
            )
            favoriteActivities.clear()
            favoriteActivities.addAll(favorites)

            // Offline tracks are not filtered by user or language here, only capped at three.
            val offline = database.trackDao()
                .getOfflineTracks(limit = 3)
            offlineActivities.clear()
            offlineActivities.addAll(offline)

            // The previously selected tab is redrawn from the freshly loaded lists, and its
            // highlight is restored.
            updateActivitiesForTab(currentTab)
            updateTabAlpha(currentTab)

            val user = currentUser

            // A user record with a blank or missing email counts as not registered, even though it
            // exists.
            val isLoggedIn = user != null && !user.email.isNullOrBlank()

            // The personalized title needs a logged-in user and a first name that is neither blank
            // nor the literal text "null"; otherwise the default title is used.
            val titleText = if (user != null && !user.email.isNullOrBlank() && !user.firstName.isNullOrBlank() && user.firstName != "null") {
                getString(R.string.profile_title_with_name, user.firstName)
            } else {
                getString(R.string.profile_title_default)
            }

            val editLabel = if (isLoggedIn) getString(R.string.editar_perfil)
            else getString(R.string.perfil_nao_cadastrado)

            val editDescription = if (isLoggedIn) getString(R.string.edit_profile_description)
            else getString(R.string.register_description)

            // Menu order is fixed: profile header, edit or sign-in option, an optional
            // subscription option, then the settings header and FAQ.
            val items = buildList {
                add(ProfileMenuItem.SectionHeader(title = titleText))
                add(
                    ProfileMenuItem.Option(
                        id = "edit_profile",
                        title = editLabel,
                        description = editDescription,
                        iconRes = R.drawable.ic_profile_edit,
                        onClick = {
                            if (isLoggedIn) {
                                startActivity(Intent(requireActivity(), UserEditActivity::class.java))
                            } else {
                                startActivity(Intent(requireActivity(), SignInActivity::class.java))
                            }
                        }
                    )
                )
                // The subscription option appears only for an active subscription, and
                // expirationText stays null when no expiry time is stored.
                if (user != null && user.isSubscriptionActive) {
                    val plan = user.subscriptionVendor
                    val expirationMillis = user.subscriptionExpiresAt
                    val expirationText = expirationMillis?.let {
                        java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(java.util.Date(it))
                    }
                    add(
                        ProfileMenuItem.Option(
                            id = "subscription",
                            title = getString(R.string.zen_premium),
                            description = getString(R.string.subscription_description_active_until, plan, expirationText),
                            iconRes = R.drawable.ic_subscription,
                            onClick = { println("Navegar para plano premium") }
                        )
                    )
                }


                add(ProfileMenuItem.SectionHeader(title = getString(R.string.ajustes)))

                add(
                    ProfileMenuItem.Option(
                        id = "faq",
                        title = getString(R.string.faq),
                        description = getString(R.string.faq_description),
                        iconRes = R.drawable.ic_support,
                        onClick = { startActivity(Intent(requireActivity(), FaqActivity::class.java)) }
                    )
                )
            }
            // The whole list is rebuilt and resubmitted on every resume, so login or subscription
            // changes show up when returning to the screen.
            adapter.submitList(items)
        }
    }


    private fun animationsUI() {
        val animator = AnimatorHelper(binding.glow1)
        animator.linearRotate(15000L)
    }

    //////ATIVIDADES RECENTES//////////////
    enum class ProfileContentTab { RECENTES, FAVORITOS, OFFLINE }
    /**
     * Each source type is wrapped in its own ContentItem subtype so one adapter can show all three
     * tabs, and currentTab is recorded for the next resume.
     */
    private fun updateActivitiesForTab(tab: ProfileContentTab)
{
    currentTab = tab
    val items: List<ContentItem> = when (tab) {
        ProfileContentTab.RECENTES -> recentActivities.map { ContentItem.FromActivity(it) }
        ProfileContentTab.FAVORITOS -> favoriteActivities.map { ContentItem.FromFavorite(it) }
        ProfileContentTab.OFFLINE -> offlineActivities.map { ContentItem.FromOffline(it) }
    }
    activitiesAdapter.submitList(items)
}

    /**
     * Exactly one tab is at full opacity and the other two are at half, so the selected tab stands
     * out.
     */
    private fun updateTabAlpha(selectedTab: ProfileContentTab){
        binding.tabRecent.alpha = if (selectedTab == ProfileContentTab.RECENTES) 1f else 0.5f
        binding.tabFavorites.alpha = if (selectedTab == ProfileContentTab.FAVORITOS) 1f else 0.5f
        binding.tabOffline.alpha = if (selectedTab == ProfileContentTab.OFFLINE) 1f else 0.5f
    }
}

package br.com.lorderen.zen

import android.accounts.AccountManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import br.com.lorderen.zen.activities.FlutterInAppMessagesActivity
import br.com.lorderen.zen.activities.InviteFriendsWinActivity
import br.com.lorderen.zen.databinding.ActivityMainBinding
import br.com.lorderen.zen.fragments.BlurFragment
import br.com.lorderen.zen.fragments.GoalsFragment
import br.com.lorderen.zen.fragments.InviteFriendsWinModalFragment
import br.com.lorderen.zen.fragments.InviteOfferModalFragment
import br.com.lorderen.zen.fragments.TabContent
import br.com.lorderen.zen.fragments.TabProfile
import br.com.lorderen.zen.fragments.TabToday
import br.com.lorderen.zen.fragments.UserRegisterModalFragment
import br.com.lorderen.zen.fragments.ViralInviteModalFragment
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.Deeplink
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.ui.contentlist.ContentListContainerFragment
import br.com.lorderen.zen.ui.home.HomeFragment
import br.com.lorderen.zen.ui.profile.ProfileFragment
import br.com.lorderen.zen.ui.therapy.TherapyFragment
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's one main screen. The bottom navigation switches the four tabs in nav_host_fragment
 * (newTab). Over them, the modal slots of activity_main hold the goals, register, invite-offer,
 * viral-invite and select-account modals (with a blur behind) when the members below open them.
 * It loads the user (UserManager), takes the start link or push link (Deeplink) and tells the
 * AppManager when both are done.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding

    /** The app link that reached this screen, until it is handled or the app is left. */
    var globalDynamicLink: Uri? = null

    @JvmField var isMainActivityStopped = false
    @JvmField var isMainActivityPaused = false

    /** The tab shown in nav_host_fragment. */
    lateinit var active: Fragment

    // The older tab screens, for the callers that reach them through this screen. They are not
    // the bottom navigation's tabs and are only shown if something adds them.
    @JvmField val fragment1: Fragment = TabToday()
    @JvmField val fragment2: Fragment = TabContent.Wisdom()
    @JvmField val fragment3: Fragment = TabContent.Meditation()
    @JvmField val fragment5: Fragment = TabProfile()

    /** Free-days info of the invite-and-win program, shown by the invite modals. */
    var expirationDaysMap: HashMap<String, Any>? = null

    var hasCalledInAppMessageFunction = false
    var shouldShowInAppMessageOnThisSession = true
    var shouldShowGoalsFragOnThisSession = true

    private var userUpdatedToZenReferral = false
    val isUserUpdatedToZenReferral: Boolean get() = userUpdatedToZenReferral

    fun setUserUpdatedToZenReferral(value: Boolean) {
        userUpdatedToZenReferral = value
    }

    private val readyTabs = HashSet<String>()

    // Modals of the activity_main slots; null while closed.
    private var mGoalsFrag: GoalsFragment? = null
    var mRegisterFrag: UserRegisterModalFragment? = null
    private var mInviteOfferFrag: InviteOfferModalFragment? = null
    private var mViralInviteFrag: ViralInviteModalFragment? = null
    private var mSelectAccountFrag: InviteFriendsWinModalFragment? = null
    private var mBlurFrag: BlurFragment? = null

    val isMGoalsFragNull: Boolean get() = mGoalsFrag == null
    val isMRegisterFragNull: Boolean get() = mRegisterFrag == null
    val isMInviteOfferFragNull: Boolean get() = mInviteOfferFrag == null
    val isMViralInviteFragNull: Boolean get() = mViralInviteFrag == null
    val isMSellecAccFragNull: Boolean get() = mSelectAccountFrag == null

    fun getMInviteOfferFrag(): InviteOfferModalFragment? = mInviteOfferFrag

    fun getmRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private val deeplinkCallback = object : Deeplink.Callback {
        override fun done() {
            Deeplink.getInstance().rawUri?.let { handleLink(it) }
        }

        override fun empty() {
            // No start link: nothing to wait for.
            AppManager.getInstance().setPrepared("deeplink")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        MyApplication.initMainActivity(this)
        My.instance = FirebaseDatabase.getInstance()

        binding.bottomNavigation.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        showTab(binding.bottomNavigation.selectedItemId)

        AppManager.getInstance().setOnAppReadyListener { onAppReady() }
        Deeplink.getInstance().setOnDeepLinkClickListener(this, deeplinkCallback)
        Deeplink.getInstance().save(this, intent)

        // A new main screen needs the user's data once more, even if this process loaded it before.
        UserManager.getInstance().shouldUpdateUI = true
        UserManager.getInstance().initialize(this) { result ->
            Log.i(TAG, "user load: $result")
            // Signed out: the launcher, which a sign-out opens, signs in the anonymous user and its session.
            if (result == "DONE") onUserLoaded()
        }

        if (Nav.getArg(this, "Goals") != null) openGoalsFrag()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        Deeplink.getInstance().save(this, intent)
    }

    override fun onResume() {
        super.onResume()
        isMainActivityPaused = false
        isMainActivityStopped = false
        // Another screen may have taken the link listener while it was in front.
        Deeplink.getInstance().setOnDeepLinkClickListener(this, deeplinkCallback)
        openInviteOfferFragIfPurchased()
    }

    override fun onPause() {
        isMainActivityPaused = true
        super.onPause()
    }

    override fun onStop() {
        isMainActivityStopped = true
        super.onStop()
    }

    // ---------------------------------------------------------------- tabs

    /**
     * The bottom navigation's four tabs: HomeFragment, ContentListContainerFragment (its pages are
     * the sections), TherapyFragment and ProfileFragment.
     */
    fun newTab(itemId: Int): Fragment = when (itemId) {
        R.id.navigation_content -> ContentListContainerFragment().apply { arguments = bundleOf("filter" to "section") }
        R.id.navigation_therapy -> TherapyFragment()
        R.id.navigation_profile -> ProfileFragment()
        else -> HomeFragment()
    }

    /** Shows the tab of the menu item, creating it once; the other tabs are hidden, not destroyed. */
    private fun showTab(itemId: Int) {
        val tag = "tab:$itemId"
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: newTab(itemId)
        val transaction = supportFragmentManager.beginTransaction()
        for (tab in supportFragmentManager.fragments) {
            if (tab !== fragment && tab.tag?.startsWith("tab:") == true) transaction.hide(tab)
        }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.nav_host_fragment, fragment, tag)
        transaction.commitNowAllowingStateLoss()
        active = fragment
    }

    /** A tab reports that its content is shown: the loading layer goes. */
    fun setReady(tab: String) {
        readyTabs.add(tab)
        binding.loadingLayer.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    /** Offline without a user: the tabs cannot load, so they cannot be chosen. */
    fun disableBottomNavigation() {
        setBottomNavigationEnabled(false)
    }

    private fun setBottomNavigationEnabled(enabled: Boolean) {
        val menu = binding.bottomNavigation.menu
        for (i in 0 until menu.size()) menu.getItem(i).isEnabled = enabled
    }

    // ---------------------------------------------------------------- user

    private fun onUserLoaded() {
        setBottomNavigationEnabled(true)
        AppManager.getInstance().setPrepared("user_logged")
        UserManager.getInstance().checkStreak()
        UserManager.getInstance().setUserPropertiesForAnalytics(this)
        val wasReferral = UserManager.getInstance().isZenReferralProvider
        UserManager.getInstance().currentSubscriptionStatus { status ->
            // Premium only when the server reports a valid subscription.
            My.isSubscriber = status == "ok"
            UserManager.getInstance().setSubscriber(My.isSubscriber)
            if (!wasReferral && UserManager.getInstance().isZenReferralProvider) setUserUpdatedToZenReferral(true)
            onUserLoad()
        }
        onUserLoad()
        if (Cache.getInstance().get(UserManager.getInstance().getUid() + "shouldShowGoalsFrag") == "true") openGoalsFrag()
    }

    /** The user's data changed: the listeners of UserManager and the shown older tabs reload. */
    fun onUserLoad() {
        UserManager.getInstance().callListenersUpdateUser()
        if (fragment1.isAdded) (fragment1 as TabToday).onUserLoad()
        if (fragment2.isAdded) (fragment2 as TabContent).onUserLoad()
        if (fragment3.isAdded) (fragment3 as TabContent).onUserLoad()
        if (fragment5.isAdded) (fragment5 as TabProfile).onUserLoad()
    }

    private fun onAppReady() {
        Log.i(TAG, "onAppReady")
        binding.loadingLayer.visibility = View.GONE
    }

    // ---------------------------------------------------------------- links

    private fun handleLink(uri: Uri) {
        globalDynamicLink = uri
        if (uri.getQueryParameter("action") == "score") {
            Deeplink.getInstance().release()
            goToInviteFriendsActivity(uri)
        }
        // Other links stay in Deeplink for the screens that read its parameters.
    }

    /** A link to this app's host: kept as the current link and handled. */
    fun verifyReceivedLink(uri: Uri) {
        Deeplink.getInstance().save(uri.toString())
        handleLink(uri)
    }

    /** A score link (points earned by inviting): the invite screen opens with the earned points. */
    fun goToInviteFriendsActivity(uri: Uri) {
        val scoreMap = HashMap<String, Any>()
        uri.getQueryParameter("event")?.let { scoreMap["event"] = it }
        uri.getQueryParameter("points")?.let { scoreMap["points"] = it }
        uri.getQueryParameter("name")?.let { scoreMap["name"] = it }
        Nav.goToActivityWithMap(this, InviteFriendsWinActivity::class.java, scoreMap)
    }

    // ---------------------------------------------------------------- modals

    private fun showModal(slot: FrameLayout, fragment: Fragment) {
        showBlurFragment()
        slot.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction().replace(slot.id, fragment).commitAllowingStateLoss()
    }

    private fun removeModal(slot: FrameLayout, fragment: Fragment?) {
        if (fragment != null) supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        slot.visibility = View.GONE
    }

    private val noModalOpen: Boolean
        get() = mGoalsFrag == null && mRegisterFrag == null && mInviteOfferFrag == null &&
                mViralInviteFrag == null && mSelectAccountFrag == null

    private fun showBlurFragment() {
        if (mBlurFrag != null) return
        val blur = BlurFragment()
        blur.init(resources.getColor(R.color.blurDarkColor, theme))
        mBlurFrag = blur
        binding.blurFragment.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction().replace(R.id.blur_fragment, blur).commitAllowingStateLoss()
    }

    fun hideBlurFragment() {
        removeModal(binding.blurFragment, mBlurFrag)
        mBlurFrag = null
    }

    /** With no modal left open, the blur and the "customizing" spinner behind the modals go. */
    fun hideVisibleCustomizingModal() {
        if (!noModalOpen) return
        binding.pbExtraSpinnerForModals.visibility = View.GONE
        hideBlurFragment()
    }

    private fun openGoalsFrag() {
        if (mGoalsFrag != null || !shouldShowGoalsFragOnThisSession) return
        My.goalsWasShown = true
        mGoalsFrag = GoalsFragment().also { showModal(binding.goalsFragment, it) }
    }

    fun nullifyMGoalsFrag() {
        removeModal(binding.goalsFragment, mGoalsFrag)
        mGoalsFrag = null
        // The goals step is done for this user (the in-app messages wait for it).
        Cache.getInstance().save(UserManager.getInstance().getUid() + "shouldShowGoalsFrag", "false")
    }

    /** The register modal, for an anonymous user who has not declined it. */
    fun openRegisterFrag() {
        if (mRegisterFrag != null || !UserManager.getInstance().isAnonymously()) return
        if (Cache.getInstance().get("should_show_register_modal") == "no") return
        mRegisterFrag = UserRegisterModalFragment().also { showModal(binding.userRegisterFragment, it) }
    }

    private fun openInviteOfferFragIfPurchased() {
        if (mInviteOfferFrag != null) return
        val uid = UserManager.getInstance().getUid() ?: return
        val lang = UserManager.getInstance().getDefaultLanguage(this)
        val offer = Cache.getInstance().getMap("$lang-purchased_user_offer_uid_$uid") ?: return
        if (offer["wasShown"] == false) {
            mInviteOfferFrag = InviteOfferModalFragment().also { showModal(binding.inviteOfferFragment, it) }
        }
    }

    fun openInviteViralFrag() {
        if (mViralInviteFrag != null) return
        mViralInviteFrag = ViralInviteModalFragment().also { showModal(binding.inviteViralFragment, it) }
    }

    fun removeSelectAccountModalFragment(shouldRemoveBlur: Boolean) {
        removeModal(binding.selectAccountFragment, mSelectAccountFrag)
        mSelectAccountFrag = null
        if (shouldRemoveBlur) hideVisibleCustomizingModal()
    }

    fun startFlutterInAppMsgActivity(message: HashMap<String, Any>?) {
        showBlurFragment()
        var index = MyApplication.indexOf(IN_APP_MSG_ENGINE)
        if (index < 0) {
            MyApplication.initAndPreWarmEngine("inAppMessagesPage", IN_APP_MSG_ENGINE, this)
            index = MyApplication.indexOf(IN_APP_MSG_ENGINE)
        }
        MyApplication.engineBindings[index].channel?.invokeMethod("getInAppMessage", message)
        startActivity(Intent(this, FlutterInAppMessagesActivity::class.java))
    }

    /** Back closes the open modal first (when the modal agrees), then leaves as usual. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        when {
            mSelectAccountFrag != null -> removeSelectAccountModalFragment(true)
            mRegisterFrag != null -> if (mRegisterFrag!!.tapBackButton()) {
                removeModal(binding.userRegisterFragment, mRegisterFrag)
                mRegisterFrag = null
                hideVisibleCustomizingModal()
            }
            mGoalsFrag != null -> if (mGoalsFrag!!.tapBackButton()) {
                nullifyMGoalsFrag()
                hideVisibleCustomizingModal()
            }
            mInviteOfferFrag != null -> if (mInviteOfferFrag!!.tapBackButton()) {
                removeModal(binding.inviteOfferFragment, mInviteOfferFrag)
                mInviteOfferFrag = null
                hideVisibleCustomizingModal()
            }
            mViralInviteFrag != null -> if (mViralInviteFrag!!.tapBackButton()) {
                removeModal(binding.inviteViralFragment, mViralInviteFrag)
                mViralInviteFrag = null
                hideVisibleCustomizingModal()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * The account picker the select-account modal started: the device's Google accounts (or the
     * one picked) go to zenapp_install_manager when they differ from those last sent.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_GET_ACCOUNTS) return
        if (resultCode == RESULT_CANCELED) {
            Utils.alert(this, getString(R.string.contact_title_error), getString(R.string.invite_feature_android_text))
            return
        }
        val uid = UserManager.getInstance().getUid() ?: return
        val accounts = ArrayList<String>()
        for (account in AccountManager.get(this).getAccountsByType("com.google")) accounts.add(account.name)
        val picked = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
        if (picked != null && !accounts.contains(picked)) accounts.add(picked)
        val accountsForCaching = HashMap<String, Any>()
        for (name in accounts) accountsForCaching[name] = name
        if (accounts.isEmpty() || Cache.getInstance().getMap("accounts_for_uid:$uid") == accountsForCaching) return
        Cache.getInstance().save("accounts_for_uid:$uid", accountsForCaching)
        FirebaseFunctions.getInstance().getHttpsCallable("zenapp_install_manager")
            .call(hashMapOf("uid" to uid, "accounts" to accounts))
            .addOnCompleteListener { task -> Log.i(TAG, "zenapp_install_manager: " + task.isSuccessful) }
    }

    companion object {
        private const val TAG = "MainActivity"
        private const val IN_APP_MSG_ENGINE = "flutterInAppMsgActivityEngine"
        private const val REQUEST_GET_ACCOUNTS = 5
    }
}

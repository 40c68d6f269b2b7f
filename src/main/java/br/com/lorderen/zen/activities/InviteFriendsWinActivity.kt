/*
 * Runs the invite-friends screen. onCreate calls createHeaderLayout, which fills the header and
 * then syncs the device's "com.google" accounts through the zenapp_install_manager cloud function.
 * The sync reports "DONE" or "ERROR" to installManagerCallback: "DONE" calls
 * callInvitesInfoFunction, and "ERROR" opens a modal fragment with the "selectAccount" argument.
 * The invite info fetched from zenapp_invites_info (personal link, friends, timeline events) is
 * cached per user and reshaped into one timeline entry per friend, with points and ordinal titles.
 * Two RecyclerView adapters then bind the timeline and the friend list. Every modal is a shared
 * blur fragment plus a modal fragment, each added in its own back-stack transaction;
 * removeModalFragment takes both down. Share and copy actions set flags that onResume and the copy
 * animation read back.
 */
package br.com.lorderen.zen.activities

import android.accounts.AccountManager
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.ActivityInviteFriendWinEventTimelineItemBinding
import br.com.lorderen.zen.databinding.ActivityInviteFriendsWinBinding
import br.com.lorderen.zen.databinding.ActivityInviteFriendsWinUserReachedItemBinding
import br.com.lorderen.zen.fragments.BlurFragment
import br.com.lorderen.zen.fragments.InviteFriendsWinModalFragment
import br.com.lorderen.zen.services.Deeplink
import br.com.lorderen.zen.receiver.IntentChooserReceiverForSharing
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.KotlinUtils
import br.com.lorderen.zen.widgets.RoundedDashedDividerView
import br.com.lorderen.zen.widgets.shapeimageview.mask.PorterShapeImageView
import br.com.lorderen.zen.widgets.slider.ScreenUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.functions.FirebaseFunctions

import java.io.IOException
import java.text.Normalizer
import java.util.Locale
import java.util.Random
import java.util.TimerTask

import kotlin.streams.asSequence

class InviteFriendsWinActivity : AppCompatActivity() {

    var TAG = "InviteFriendsActivity"

    /**
     * Assigned in onCreate before createHeaderLayout runs; every view access in the activity goes
     * through it, so touching it earlier throws because it is lateinit.
     */
    private lateinit var _binding: ActivityInviteFriendsWinBinding
    /**
     * Compared with each non-null value delivered by the points listener in setPointsListener; a
     * differing value starts the subscription check that may rebuild the header.
     */
    var invitePoints: Int = 0
    private lateinit var mContext: Context
    /**
     * Both context fields are set to this in onCreate; mActivity is the context used to build the
     * share chooser's broadcast PendingIntent.
     */
    private lateinit var mActivity: Activity
    /**
     * Read once in onCreate and used to build the per-user cache keys; when it is null, string
     * templates turn it into the text "null" inside those keys.
     */
    private var userId: String? = null
    private var timeLineEventsAdapter: TimeLineEventsAdapter? = null
    /**
     * Set by instantiateEventsTimelineFirstItem and passed to TimeLineEventsAdapter, whose rows
     * use it to decide whether the first row's top dashed line is painted active.
     */
    var isFirstItemActivated: Boolean = false
    private var firstItemNumberResource: Drawable? = null
    private var ivEventsTimelineFirstItemNumber: ImageView? = null
    private var ivCheckMark: ImageView? = null
    private var tvEventsTimelineFirstItemNumber: TextView? = null
    private var tvEventsTimelineFirstItemTitle: TextView? = null
    private var tvFirstItemLink: TextView? = null
    /**
     * Holds the last map from zenapp_invites_info, or the cached copy when the function's data is
     * not a HashMap; it also carries the "score" entry merged in by callInvitesInfoFunction.
     */
    var retrievedInfo: java.util.HashMap<String, Any>? = null
    private var link: String? = null
    /**
     * Friend maps taken from the values of the "friends" entry; createFriendsAdapter pads this
     * list to at least three entries and reorders it to follow the timeline.
     */
    private var friendsDataList: ArrayList<java.util.HashMap<String, Any>>? = null
    /**
     * Starts as the raw "data" list of events; createTimeLineEventsAdapter replaces it with a list
     * that has one merged entry per friend, or with a single placeholder when there are no events.
     */
    private var timeLineEventsDataList: ArrayList<java.util.HashMap<String, Any>>? = null
    private var friendsAdapter: FriendsAdapter? = null
    /**
     * Blocks a second copy while the "link copied" info is fading in, waiting or fading out;
     * copyLinkAndShowInfo clears it when the fade-out ends.
     */
    var hasCopiedLink = false
    private var tvUserName: TextView? = null
    private var tvUserNameInitials: TextView? = null
    private var ivUserInitials: ImageView? = null
    private var ivUser: ImageView? = null
    /**
     * Last cover value handed to Glide by loadUserPicture; an equal new value skips the reload.
     */
    private var previousUserCover: Any? = null
    private var hasUserPictureBeenLoaded = false
    private var pbInviteFriendsWinExtraSpinner: ProgressBar? = null
    /**
     * Filled from KotlinUtils.getExpirationDays in createHeaderLayout; only its
     * "expirationDateString" and "expirationDaysAmmount" entries are read here.
     */
    var expirationDaysMap: java.util.HashMap<String, Any>? = null
    /**
     * Score shown by the earned-points modal. It comes from the "args" intent extra or from a
     * "score" deep link, and is cleared by the how-it-works modal and by removeModalFragment when
     * asked.
     */
    var retrievedScore: java.util.HashMap<String, Any>? = null
    /**
     * Gate for openInviteWinModalFragmentWithHowItWorks: cleared when that modal opens, and set
     * back only when the blur fade-out in removeModalFragment ends, so repeated taps open one
     * modal.
     */
    internal var _shouldOpenModal = true
    private var mInviteFriendsWinModalFragment: InviteFriendsWinModalFragment? = null
    internal var mBlurFragTransaction: FragmentTransaction? = null
    private var mModalFragTransaction: FragmentTransaction? = null
    internal var invitePointsListener: ListenerRegistration? = null
    /**
     * One blur fragment instance is reused by every modal opening and removal; it is initialised
     * with its colour in createHeaderLayout.
     */
    internal val mBlurFragment = BlurFragment()
    private var mSupFragManager: FragmentManager? = null
    /**
     * Set only by the first share for this user, that is, while the per-user shared flag is not
     * yet cached; onResume then restyles the first timeline step.
     */
    private var hasSharedLinkForTheFirstTime = false
    private var circularProgressDrawable: CircularProgressDrawable? = null
    var defaultLanguage: String? = null
    /**
     * The first points change after registration only sets this flag; later changes with an "ok"
     * subscription status call createHeaderLayout.
     */
    private var hasInitiatedListener = false
    /**
     * createHeaderLayout runs its body only while this is true and clears it on entry, so callers
     * that want a rebuild must set it back to true first.
     */
    internal var shouldReCreateHeaderLayout = true
    var intentChosenCallback: IntentChooserReceiverForSharing.IntentChosenCallback? = null
    var task: TimerTask? = null
    private var rddvFirstItemBottom: RoundedDashedDividerView? = null
    /**
     * Created once in createHeaderLayout and passed into the account sync; it receives "DONE" or
     * "ERROR".
     */
    var installManagerCallback: InstallManagerCallback? = null
    /**
     * Request code compared in onActivityResult; any other request code is handled as a failure.
     */
    private val MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 5


    override fun finish() {
        super.finish()
    }

    /**
     * After the share chooser returns, a first share has just cached the shared flag, so
     * instantiateEventsTimelineFirstItem now takes its activated branch.
     */
    override fun onResume() {
        super.onResume()

        if (hasSharedLinkForTheFirstTime) {
            Log.i(TAG, "hasSharedLinkForTheFirstTime")
            instantiateEventsTimelineFirstItem()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The binding must be inflated and set before createHeaderLayout, because that method and
     * everything it starts read views through _binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        KotlinUtils.analyticsEvents(this, "app_screen", "Invite Feature", null, null)

        mContext = this
        mActivity = this

        _binding = ActivityInviteFriendsWinBinding.inflate(layoutInflater)
        KotlinUtils.setContentView(this, _binding.root)

        userId = UserManager.getInstance().uid
        defaultLanguage = UserManager.getInstance().getDefaultLanguage(this)

        // One spinning drawable is created and started here and shared by both adapters.
        circularProgressDrawable = CircularProgressDrawable(this)
        circularProgressDrawable?.strokeWidth = 5f
        circularProgressDrawable?.centerRadius = 30f
        circularProgressDrawable?.start()

        Log.i(TAG, "is link shared: " + Cache.getInstance().get("is_invite_friends_win_link_shared_for_user:" + userId))
        // A missing extra, or an extra that is not a HashMap, leaves retrievedScore null because
        // of the safe cast.
        @Suppress("UNCHECKED_CAST")
        retrievedScore = intent.getSerializableExtra("args") as? java.util.HashMap<String, Any>
        Log.i(TAG, "retrievedScore: " + retrievedScore)

        // Starts the chain: header, then account sync, then (through installManagerCallback) the
        // invite info request.
        createHeaderLayout()
    }

    /**
     * Fetches the invite info for the signed-in user, merges the optional score into it, caches
     * it, and builds the info section from it.
     */
    fun callInvitesInfoFunction(scoreMap: java.util.HashMap<String, Any>?) {

        // Without a signed-in uid, no request is made; the alert is shown and the activity
        // finishes after the default delay in showAlertAndClose.
        if (UserManager.getInstance().uid==null) {
            val msg =  resources.getString(R.string.alert_generic_title)
            showAlertAndClose(true, msg, null)
            return
        }

        val dataMap = java.util.HashMap<String, Any>()
        dataMap["uid"] = UserManager.getInstance().uid

        // Only a successful call with non-null data is handled. Any other outcome shows an alert
        // and leaves the progress bar showing and the info group hidden.
        FirebaseFunctions.getInstance()
            .getHttpsCallable("zenapp_invites_info")
            .call(dataMap)
            .addOnCompleteListener { task ->

                if (task.isSuccessful &&
                    task.result != null &&
                    task.result!!.data != null
                ) {

                    // A non-HashMap payload yields null here, which falls through to the cached
                    // copy from an earlier successful call for the same user.
                    @Suppress("UNCHECKED_CAST")
                    retrievedInfo = task.result!!.data as? java.util.HashMap<String, Any>
                    Log.i(TAG, "result: " + retrievedInfo)


                    if (retrievedInfo == null) {
                        Log.i(TAG, "retrievedInfo from cache")
                        @Suppress("UNCHECKED_CAST")
                        retrievedInfo = Cache.getInstance().getMap("zenapp_invites_info_uid:$userId") as? java.util.HashMap<String, Any>
                    } else {
                        Log.i(TAG, "retrievedInfo from function")
                    }

                    // This branch is reached both with fresh data and with the cached fallback;
                    // only when both are null does the else branch alert without closing.
                    if (retrievedInfo != null) {
                        link = retrievedInfo!!["personal_invite_link"]?.toString()
                        @Suppress("UNCHECKED_CAST")
                        friendsDataList = ArrayList(
                            (retrievedInfo!!["friends"] as? java.util.HashMap<String, Any>)?.values
                                    as Collection<java.util.HashMap<String, Any>>
                        )
                        @Suppress("UNCHECKED_CAST")
                        timeLineEventsDataList =
                            retrievedInfo!!["data"] as? ArrayList<java.util.HashMap<String, Any>>
                        Log.i(TAG, "link: $link")
                        Log.i(TAG, "friendsList: $friendsDataList")
                        Log.i(TAG, "eventList: $timeLineEventsDataList")

                        var scorePoints: Int?

                        if ((scoreMap != null) && (scoreMap["points"] != null)) {
                            val scoreString =
                                scoreMap["points"].toString().replace("{", "")
                                    .replace("}", "")
                            val points = scoreString.split(",")
                            scorePoints = points[0].toInt()
                            scoreMap["points"] = scorePoints
                        }

                        // The score is stored under "score" before caching, so the cached copy
                        // carries it too.
                        if (scoreMap != null) {
                            retrievedInfo!!["score"] = scoreMap
                        }

                        // Each successful result is saved under the per-user key; this is the copy
                        // read back when a later call returns data that is not a map.
                        Cache.getInstance().save("zenapp_invites_info_uid:$userId", retrievedInfo)

                        _binding.pbInvitesInfo.visibility = View.GONE
                        _binding.groupInvitesInfo.visibility = View.VISIBLE

                        // The cover URL has its spaces encoded and its accents stripped: NFD
                        // splits accented letters into a base letter plus combining marks, and the
                        // regex removes the marks. "Ação 1.png" becomes "Acao%201.png".
                        if ((retrievedInfo != null) && (retrievedInfo!!["cover"]!=null)) {
                            val cover = retrievedInfo!!["cover"].toString().replace(" ", "%20")
                            val regex =
                                "\\p{InCombiningDiacriticalMarks}+".toRegex()

                            // A null name makes loadUserPicture re-read firstName from
                            // UserManager.
                            loadUserPicture(Normalizer.normalize(cover, Normalizer.Form.NFD).replace(regex , ""), null)
                        }

                        // Runs only after the link and both lists are set, because the layout
                        // built there reads them.
                        createInvitesInfoLayout()

                    } else {
                        Log.i(
                            TAG, """
                            task.isSuccessful() || task.getResult()==null ||
                            task.getResult().getData()==null: 
                            ${task.result}
                            """.trimIndent()
                        )
                        val msg =  resources.getString(R.string.alert_generic_title)
                        showAlertAndClose(false, msg, null)
                    }
                } else {
                    Log.i(TAG, "callInvitesInfoFunction, !isSuccessful or no data")
                    val msg =  resources.getString(R.string.alert_generic_title)
                    showAlertAndClose(false, msg, null)
                }
            }
    }

    /**
     * Shows the user picture in the header. The text "null" as cover switches to an initials view
     * on a random colour; any other value is loaded as a URL or drawable into ivUser.
     */
    private fun loadUserPicture(cover: Any?, parameterUserName: String?) {

        var userCover = cover
        var name = parameterUserName
        Log.i(TAG, "loadUserPicture userCover: $userCover")

        // A missing name falls back to the stored first name, and a name equal to "Null" falls
        // back to the stored email.
        if (name==null) {
            name = checkAndCapitalizeFirstCharacter(UserManager.getInstance().getString("firstName"))
        }

        if (name == "Null") {
            name = UserManager.getInstance().getString("email")
        }

        Log.i(TAG, "name: $name")

        val imageView: ImageView?

        if (userCover == "null") {
            Log.i(TAG, "userCover == null")
            // Initials are the first character of the name plus the first character of its last
            // space-separated word, upper-cased. "Ana Maria Souza" gives "AS", while "Ana" gives
            // "A".
            var initials = name!![0].toString()
            val nameParts = name.split(" ")
            if (nameParts.size > 1) {
                initials += nameParts[nameParts.size - 1][0]
            }
            initials = initials.uppercase(Locale.getDefault())
            ivUser?.visibility = View.GONE
            ivUserInitials?.visibility = View.VISIBLE
            tvUserNameInitials?.visibility = View.VISIBLE
            tvUserNameInitials?.text = initials
            imageView = _binding.ivUserInitials
            val rnd = Random()
            // The colour is random on every call, so the initials background can differ between
            // header rebuilds.
            userCover = ColorDrawable(
                Color.argb(
                    255,
                    rnd.nextInt(256),
                    rnd.nextInt(256),
                    rnd.nextInt(256)
                )
            )
        } else {
            ivUser?.visibility = View.VISIBLE
            ivUserInitials?.visibility = View.GONE
            tvUserNameInitials?.visibility = View.GONE
            imageView = ivUser
        }

        Log.i(TAG, "previousUserCover: $previousUserCover, userCover: $userCover")

        // Equal covers skip Glide; hasUserPictureBeenLoaded becomes true only when a request is
        // actually issued to a non-null view.
        if (previousUserCover!=userCover) {
            Log.i(TAG, "previousUserCover!=userCover")
            try {
                if (imageView!=null) {
                    Glide.with(this)
                        .load(if (userCover is Drawable) userCover else userCover.toString())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView)

                    hasUserPictureBeenLoaded = true
                }
            } catch (e: Exception) {
                Log.i(TAG, "Glide: $e")
            }
        } else {
            Log.i(TAG, "previousUserCover==userCover")
        }

        // Stored whether or not a load happened, so the next call compares against this value.
        previousUserCover = userCover
    }

    /**
     * Text containing "@" is treated as an email and returned unchanged; other text goes through
     * KotlinUtils.capitalizeFirstLetter. TimeLineEventsView also calls this for friend names.
     */
    fun checkAndCapitalizeFirstCharacter(firstName: String): String {
        return if (!firstName.contains("@")) {
            KotlinUtils.capitalizeFirstLetter(firstName)
        } else {
            firstName
        }
    }

    /**
     * Handles the account picker result. Only MY_PERMISSIONS_REQUEST_GET_ACCOUNTS with a
     * non-cancelled result continues: the spinner is shown, the account list is rebuilt and sent
     * to callInstallManagerFunction. Any other case alerts and closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "onResult, requestCode: $requestCode, resultCode: $resultCode")

        val accountName = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)

        if (requestCode==MY_PERMISSIONS_REQUEST_GET_ACCOUNTS) {
            if (resultCode!=RESULT_CANCELED) {
                showExtraSpinner()
                val accounts = AccountManager.get(this).getAccountsByType("com.google")
                val uid = UserManager.getInstance().uid

                val accountsForCaching = java.util.HashMap<String, Any>()

                // With isOnResult true, retrieveAccountsList only returns the current device
                // accounts and makes no call.
                val accountsList = retrieveAccountsList(true, null)

                // Device accounts are merged without duplicates; the returned account name is used
                // only when the device lists none. With accounts a@x and b@x, the list is [a@x,
                // b@x] and the cache map is {a@x=a@x, b@x=b@x}; with none and a returned c@x, both
                // hold only c@x.
                if (accounts.isNotEmpty()) {
                    for (account in accounts) {
                        Log.i(TAG, "account: " + account.name)
                        if (!accountsList.contains(account.name)) {
                            accountsList.add(account.name)
                        }
                        accountsForCaching[account.name] = account.name
                    }
                } else if (accountName != null) {
                    accountsList.add(accountName)
                    accountsForCaching[accountName] = accountName
                }

                callInstallManagerFunction(uid, accountsList, accountsForCaching)

                Log.i(TAG, "onActivityResult ACCOUNTS resultCode: $resultCode")
                Log.i(TAG, "onActivityResult ACCOUNTS data.extras: " + data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME))
                Log.i(TAG, "onActivityResult ACCOUNTS size: " + accounts.size.toString())
            } else {
                Log.i(TAG, "onActivityResult ACCOUNTS resultCode: $resultCode")
                val msg =  resources.getString(R.string.invite_feature_android_text)
                showAlertAndClose(true, msg, null)
            }
        } else {
            Log.i(TAG, "onActivityResult ACCOUNTS resultCode: $resultCode")
            val msg =  resources.getString(R.string.invite_feature_android_text)
            showAlertAndClose(true, msg, null)
        }
    }

    /**
     * Lists the device accounts of type "com.google". With isOnResult true it only returns them.
     * Otherwise it reports "ERROR" to the callback when there are none, and sends them to
     * callInstallManagerFunction when there are some.
     */
    private fun retrieveAccountsList(isOnResult: Boolean, installManagerCallback: InstallManagerCallback?): ArrayList<String> {
        Log.i(TAG, "retrieveAccountsList")
        val accounts = AccountManager.get(this).getAccountsByType("com.google")
        val uid = UserManager.getInstance().uid

        val accountsForCaching = java.util.HashMap<String, Any>()
        val accountsList = ArrayList<String>()
        var logString = ""

        // Each account name goes into the list and also into a map keyed and valued by that name;
        // the map is what gets compared with the cached set.
        for (account in accounts) {
            accountsList.add(account.name)
            accountsForCaching[account.name] = account.name
            logString += """
                    account: ${account.name}
                    
                    """.trimIndent()
        }

        if (isOnResult) {
            Log.i(TAG, "isOnResult" + "\n logString: \n$logString")
            return accountsList
        } else {
            Log.i(TAG, "!isOnResult" + "\n logString: \n$logString")
            if (accounts.size==0) {
                installManagerCallback?.done("ERROR")
            } else {
                callInstallManagerFunction(uid, accountsList, accountsForCaching)
            }
            return accountsList
        }
    }

    /**
     * Skips the network when the account set matches the cached set for this uid; otherwise it
     * calls zenapp_install_manager with the uid and account list. Either way,
     * installManagerCallback receives "DONE" or "ERROR".
     */
    private fun callInstallManagerFunction(
        userId: String,
        accountsList: ArrayList<String>,
        accountsForCaching: java.util.HashMap<String, Any>
    ) {
        Log.i(TAG, "callInstallManagerFunction")

        // A missing cache entry becomes an empty map, so on a first run any non-empty account set
        // differs and triggers the call.
        @Suppress("UNCHECKED_CAST")
        val accountsForUid =
            if ( Cache.getInstance().getMap("accounts_for_uid:$userId")==null ) java.util.HashMap<String, Any>() else
                Cache.getInstance().getMap("accounts_for_uid:$userId") as java.util.HashMap<String, Any>


        // HashMap equality compares entries, so the same accounts in a different order count as
        // equal.
        if (accountsForUid!= accountsForCaching) {
            Log.i(TAG, "accountsForUid != accountsForCaching")
            Log.i(TAG, """
     accountsForUid: $accountsForUid
     accountsForCaching: $accountsForCaching
     """.trimIndent())
            // The new set is cached only once the call succeeds, so a failed sync is sent again
            // on a later run.

            val dataMap = java.util.HashMap<String, Any>()
            dataMap["uid"] = userId
            dataMap["accounts"] = accountsList

            FirebaseFunctions.getInstance().getHttpsCallable("zenapp_install_manager")
                .call(dataMap)
                .addOnCompleteListener { task ->
                    Log.i(TAG, "callInstallManagerFunction onComplete")
                    if (task.isSuccessful) {
                        Log.i(TAG, "callInstallManagerFunction, isSuccessful, result: ${task.result.data}")
                        Cache.getInstance().save("accounts_for_uid:$userId", accountsForCaching)
                        installManagerCallback?.done("DONE")
                    } else {
                        Log.i(TAG, "callInstallManagerFunction, !isSuccessful")
                        installManagerCallback?.done("ERROR")
                    }
                }
        } else {
            Log.i(TAG, "accountsForUid == accountsForCaching")
            // With nothing cached and no accounts, both maps are empty and equal, so this branch
            // reports "ERROR" without a network call.
            if (accountsList.isNotEmpty()) {
                installManagerCallback!!.done("DONE")
            } else {
                installManagerCallback!!.done("ERROR")
            }
        }
    }

    /**
     * Shows an alert with the error title and, when asked, finishes the activity after
     * KotlinUtils.delay with timeOut, or 400 when timeOut is null.
     */
    fun showAlertAndClose(
        shouldCloseActivity: Boolean,
        msg: String, timeOut: Int?
    ) {
        KotlinUtils.alert(
            this,
            resources.getString(R.string.contact_title_error),
            msg
        )
        if (shouldCloseActivity) {
            KotlinUtils.delay(timeOut ?: 400) {
                finish()
            }
        }
    }

    /**
     * Fills the header: expiration text, user name and picture, and the free-days label and count.
     * It then starts the account sync, whose callback leads to the invite info request.
     */
    private fun createHeaderLayout() {

        Log.i(TAG, "createHeaderLayout")

        // Only one pass runs until someone sets shouldReCreateHeaderLayout back to true.
        if (!shouldReCreateHeaderLayout) return
        shouldReCreateHeaderLayout = false

        expirationDaysMap = KotlinUtils.getExpirationDays()
        mBlurFragment.init(resources.getColor(R.color.blurDarkColor, theme))

        tvUserName = _binding.tvUserName
        ivUser = _binding.ivUser
        ivUserInitials = _binding.ivUserInitials
        tvUserNameInitials = _binding.tvUserNameInitials

        val dateString = expirationDaysMap?.get("expirationDateString")?.toString()
        runOnUiThread {
            // With a date and a positive day count, the markdown "enabled" text gets the date in
            // place of {date}; with zero or fewer days, the plain invite text is used. Without a
            // date, the text is left as it was.
            if (dateString!=null) {
                if (expirationDaysMap?.get("expirationDaysAmmount").toString().toInt()>0){
                    _binding.tvInfoWExpirationDate.text = KotlinUtils.getMarkwonString(this, resources.getString(
                        R.string.invite_feature_enabled_info_text)
                        .replace("{date}", dateString)
                    )
                } else {
                    _binding.tvInfoWExpirationDate.text =  resources.getString(
                        R.string.invite_feature_Invite_your_friends)
                }
            }
            _binding.tvInfoWExpirationDate.requestLayout()
        }

        // The template turns a null first name into "null", which may come back as "Null"; both
        // forms are replaced by the stored email.
        var name = checkAndCapitalizeFirstCharacter("${UserManager.getInstance().getString("firstName")}")
        if ((name == "null") || (name == "Null")) {
            name = UserManager.getInstance().getString("email")
        }
        Log.i(TAG, "name: $name")
        tvUserName?.text = name

        val cover = UserManager.getInstance().getString("cover")
        loadUserPicture(cover, name)

        val expirationDays = expirationDaysMap?.get("expirationDaysAmmount")?.toString()?.toInt()
        val info = resources.getString(R.string.invite_feature_info_days)
        val regex = " "
        // The label is the first word (language "es") or the first two words (any other language)
        // of invite_feature_info_days. For "w1 w2 w3 w4", "es" gives "w1 " and others give "w1 w2
        // ", counting the space added by the format below.
        val separatedWordsList = info.split(regex).subList(0, if (defaultLanguage=="es") {1} else {2}).joinToString(" ")

        _binding.tvFreeDaysLabel.text = String.format("%s%s", separatedWordsList, " ")


        var pluralizedInfo = ""
        val replacementMap = KotlinUtils.getReplacementMap(this)

        // The count text is the number of days followed by the part of info after the "limit"
        // marker. For exactly one day, the "delimiter" text is swapped for the "replacement" text.
        // A null or non-positive count shows 0 and keeps the default background.
        if ((expirationDays!=null) && (expirationDays > 0)) {
            _binding.clFreeDaysInfo.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.label_arredondado_free_days_active_fill_e5fcff_stroke_00b8d2,
                    theme
                )

            Log.i(TAG, "expirationDays: $expirationDays")
            pluralizedInfo = String.format("%s%s",
                expirationDays.toString(),
                if (expirationDays==1) info.substringAfter(replacementMap["limit"]!!).replace(replacementMap["delimiter"]!!, replacementMap["replacement"]!!)
                else info.substringAfter(replacementMap["limit"]!!))
        } else {
            pluralizedInfo = String.format("%s%s", 0, info.substringAfter(replacementMap["limit"]!!))
        }

        runOnUiThread {
            _binding.tvFreeDaysAmmount.text = pluralizedInfo
            _binding.tvFreeDaysAmmount.requestLayout()
        }

        // The callback is created once. "ERROR" opens the account-selection modal after a delay of
        // 1000. Any other result closes the modal (fading the blur) and requests the invite info
        // without a score.
        if (installManagerCallback==null) {
            installManagerCallback = object : InstallManagerCallback {
                override fun done(result: String) {
                    if (result=="ERROR") {
                        Log.i(TAG, "retrieveAccountsList == ERROR")
                        KotlinUtils.delay(1000) {
                            openInviteWinModalFragmentWithSelectAccount()
                        }
                    } else {
                        Log.i(TAG, "retrieveAccountsList != ERROR")
                        removeModalFragment(true, false, false)
                        callInvitesInfoFunction(null)
                    }
                }
            }
        }

        retrieveAccountsList(false, installManagerCallback)
    }

    /**
     * Result channel of the account sync; the shown code reports only "DONE" and "ERROR".
     */
    interface InstallManagerCallback {
        fun done(result: String)
    }

    /**
     * Adds the blur fragment, then a modal fragment with the "selectAccount" argument, each in its
     * own back-stack transaction. commitAllowingStateLoss lets the delayed callback commit even
     * after the state was saved.
     */
    private fun openInviteWinModalFragmentWithSelectAccount() {
        mSupFragManager = supportFragmentManager
        mBlurFragTransaction = mSupFragManager?.beginTransaction()
        setTransitionListener("mBlurFragment")

        mBlurFragTransaction?.add(R.id.fl_invite_friends_win_blur_fragment, mBlurFragment, "Blur")
            ?.addToBackStack("Blur")
        _binding.flInviteFriendsWinBlurFragment.visibility = View.VISIBLE
        _binding.flInviteFriendsWinBlurFragment.alpha = 1f

        mBlurFragTransaction?.commitAllowingStateLoss()

         mModalFragTransaction = mSupFragManager?.beginTransaction()
         mInviteFriendsWinModalFragment = InviteFriendsWinModalFragment.newInstance(null, "selectAccount")
         // Must run after newInstance so the exit callback attaches to this new modal and not to
         // an earlier one.
         setTransitionListener("mInviteFriendsWinModalFragment")
         mModalFragTransaction?.add(R.id.fl_invite_friends_win_modal, mInviteFriendsWinModalFragment!!, "Modal")
             ?.addToBackStack("Modal")
         _binding.flInviteFriendsWinModal.visibility = View.VISIBLE

         mModalFragTransaction?.commitAllowingStateLoss()
    }

    /**
     * Binds the views of the included first timeline item before creating the adapter, because
     * createTimeLineEventsAdapter calls instantiateEventsTimelineFirstItem, which styles those
     * views. Click listeners are set last.
     */
    private fun createInvitesInfoLayout() {
        rddvFirstItemBottom = _binding.includeInviteFriendWinFirstEventTimelineItem.rddvFirstItemBottom
        tvEventsTimelineFirstItemNumber = _binding.includeInviteFriendWinFirstEventTimelineItem.tvEventsTimelineFirstItemNumber
        ivEventsTimelineFirstItemNumber = _binding.includeInviteFriendWinFirstEventTimelineItem.ivEventsTimelineFirstItemNumber
        tvEventsTimelineFirstItemTitle = _binding.includeInviteFriendWinFirstEventTimelineItem.tvShareLinkTitle
        tvFirstItemLink = _binding.includeInviteFriendWinFirstEventTimelineItem.tvEventsLink
        ivCheckMark = _binding.includeInviteFriendWinFirstEventTimelineItem.ivCheckMark

        createTimeLineEventsAdapter()
        setEvents()
    }

    /**
     * Styles the first timeline step, the "share your link" step. It shows the link and activates
     * the step when this user has shared it before, or when the event list holds a real event. It
     * then loads the chosen bullet drawable.
     */
    private fun instantiateEventsTimelineFirstItem() {
        tvFirstItemLink?.text = link

        val activatedColor = Color.parseColor("#00B8D2")

        // The shared flag is cached by the send button; once present, the step stays activated on
        // every run.
        if (Cache.getInstance().get("is_invite_friends_win_link_shared_for_user:$userId") != null) {

            firstItemNumberResource = activateFirstItemAndGetResource(activatedColor)

            // The first item's dashed line is painted only when the first event has a real uid:
            // not null and not the text "null" that placeholders carry.
            if (timeLineEventsDataList!!.isNotEmpty()) {
                if (timeLineEventsDataList!![0]["uid"] != null) {
                    if (timeLineEventsDataList!![0]["uid"] != "null") {
                        paintFirsItemDashedView(activatedColor)
                    }
                }
            }

            isFirstItemActivated = true
            // On the first run the adapter does not exist yet, so this does nothing and the state
            // reaches the adapter through its constructor instead.
            timeLineEventsAdapter?.updateFirstEventActivatedState(isFirstItemActivated)
        } else {
            if (timeLineEventsDataList!!.isNotEmpty()) {
                Log.i(TAG, "event loadFirstItemCircleItem: timeLineEventsDataList!!.isNotEmpty()")
                Log.i(TAG, "event loadFirstItemCircleItem: 1: " + timeLineEventsDataList!![0])

                // A lone placeholder (no events yet) leaves the step off. Any real event, or more
                // than one entry, activates it, because a friend only appears after the link was
                // shared.
                if (timeLineEventsDataList!!.size == 1) {
                    Log.i(TAG, "event loadFirstItemCircleItem: " + timeLineEventsDataList!![0]["event"].toString())

                    if (timeLineEventsDataList!![0]["event"]!! == "placeholder") {
                        firstItemNumberResource =
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.bullet_off,
                                theme
                            )
                        isFirstItemActivated = false
                    } else {
                        firstItemNumberResource =
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.bullet_on,
                                theme
                            )

                        isFirstItemActivated = true
                        paintFirsItemDashedView(activatedColor)
                        // Replaces the bullet_on set above with the same drawable, and also
                        // switches the title, its colour and the check mark.
                        firstItemNumberResource = activateFirstItemAndGetResource(activatedColor)
                    }

                } else {

                    firstItemNumberResource =
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.bullet_on,
                            theme
                        )

                    isFirstItemActivated = true
                    paintFirsItemDashedView(activatedColor)
                    firstItemNumberResource = activateFirstItemAndGetResource(activatedColor)
                }
            } else {
                // With an empty list, firstItemNumberResource keeps its previous value, which is
                // null on the first run.
                Log.i(TAG, "event loadFirstItemCircleItem: timeLineEventsDataList!!.isEmpty()")
            }
        }

        loadFirstItemCircleItem(firstItemNumberResource)

    }

    /**
     * Loads the bullet into the first step's circle with a cross-fade; a null target view or a
     * Glide failure is caught and logged.
     */
    fun loadFirstItemCircleItem(firstItemNumberResource: Drawable?) {
        Log.i(TAG, "event loadFirstItemCircleItem")
        try {
            Glide.with(this)
                .load(firstItemNumberResource)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivEventsTimelineFirstItemNumber!!)

        } catch (e: Exception) {
            Log.i(TAG, "Glide: $e")
        }
    }

    /**
     * Switches the first step to its activated look: activated title text and colour, number
     * hidden, check mark shown. It returns the bullet_on drawable for the caller to load.
     */
    private fun activateFirstItemAndGetResource(
        activatedColor: Int
    ): Drawable? {
        tvEventsTimelineFirstItemTitle?.text =  resources.getString(R.string.invite_feature_item_0_item)
        tvEventsTimelineFirstItemTitle?.setTextColor(activatedColor)

        tvEventsTimelineFirstItemNumber?.visibility = View.GONE
        ivCheckMark?.visibility = View.VISIBLE

        return ResourcesCompat.getDrawable(
            resources,
            R.drawable.bullet_on,
            theme
        )
    }

    private fun setEvents() {
        _binding.btnCloseInviteFriendsWin.setOnClickListener {
            finish()
        }

        _binding.tvHowItWorks.setOnClickListener {
            openInviteWinModalFragmentWithHowItWorks()
        }

        // The hasCopiedLink guard makes taps ignored until the previous copy's fade-out has
        // finished.
        _binding.includeInviteFriendWinFirstEventTimelineItem.tvEventCopyLink.setOnClickListener {
            if (!hasCopiedLink) {
                hasCopiedLink = true
                copyLinkAndShowInfo()
            }
        }

        _binding.clBtnSendInvitation.setOnClickListener {
            KotlinUtils.analyticsEvents(this, "app_action", "Invite Share Link", null, null)

            // The flag is checked before it is saved; checking after the save would never see the
            // first share.
            if (Cache.getInstance().get("is_invite_friends_win_link_shared_for_user:$userId") ==null) {
                hasSharedLinkForTheFirstTime = true
            }

            Cache.getInstance().save("is_invite_friends_win_link_shared_for_user:$userId", "yes")

            createSharingIntent()
        }
    }

    /**
     * Opens a share chooser with the text "Zen App", a line break, the invite message, a line
     * break and the link. A broadcast PendingIntent to IntentChooserReceiverForSharing is passed
     * as the chooser's IntentSender, so the receiver hears about the chosen target.
     */
    private fun createSharingIntent() {
        val message = resources.getString(R.string.profile_invite_message)
        val fullText = String.format("%s%s%s%s%s", "Zen App", "\n", message, "\n", link)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Zen App")
        shareIntent.putExtra(Intent.EXTRA_TEXT, fullText)

        val intent3 = Intent(mActivity, IntentChooserReceiverForSharing::class.java)

        // From API 31 a PendingIntent must declare its mutability; a mutable one lets the system
        // add the chosen component to the broadcast. Request code 0 means every share reuses the
        // same PendingIntent.
        val flagMutable: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val pendingIntent = PendingIntent.getBroadcast(
            mActivity, 0, intent3,
            flagMutable
        )

        startActivity(
            Intent.createChooser(
                shareIntent,
                "CONVIDAR AMIGOS",
                pendingIntent!!.intentSender
            )
        )
    }

    /**
     * Fades the "link copied" info in over the animator's default duration, copying the link to
     * the clipboard as the fade starts. After a delay of 3000 it fades the info out, and the
     * fade-out's end re-enables copying.
     */
    private fun copyLinkAndShowInfo() {
        KotlinUtils.analyticsEvents(this, "app_action", "Invite Copy Link", null, null)
        val objectAnimator = ObjectAnimator.ofFloat(
            _binding.includeInviteFriendWinFirstEventTimelineItem.clLinkCopied,
            "alpha", 0f, 1f
        )

        objectAnimator.removeAllListeners()
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the text currently shown in tvEventsLink, which
                // instantiateEventsTimelineFirstItem set from link.
                val clip = ClipData.newPlainText(
                    "Zen App Link",
                    _binding.includeInviteFriendWinFirstEventTimelineItem.tvEventsLink.text
                )
                clipboard.setPrimaryClip(clip)
            }

            override fun onAnimationEnd(animation: Animator) {
                KotlinUtils.delay(3000) {

                    val objectAnimator = ObjectAnimator.ofFloat(
                        _binding.includeInviteFriendWinFirstEventTimelineItem.clLinkCopied,
                        "alpha", 1f, 0f
                    )

                    objectAnimator.removeAllListeners()
                    objectAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            // Allows the link to be copied again once the info has faded out
                            hasCopiedLink = false
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })

                    objectAnimator.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        objectAnimator.start()
    }

    /**
     * Takes down the modal and, when asked, the blur. The modal is removed at once. The blur
     * container fades out over 455 ms, and only then is the blur fragment removed,
     * _shouldOpenModal reset and, when requested, the activity finished.
     */
    fun removeModalFragment(
        shouldRemoveBlur: Boolean,
        shouldCloseActivity: Boolean,
        shouldResetRetrievedScore: Boolean
    ) {

            Log.i(TAG, "removeModalFragment")

        // Runs any pending add first, so a just-committed modal or blur is in place before it is
        // removed.
        mSupFragManager?.executePendingTransactions()

        // shouldCloseActivity only takes effect inside the blur fade-out, so it is ignored when
        // shouldRemoveBlur is false.
        if (shouldRemoveBlur) {
            hideExtraSpinner()

            // The transaction is started here but committed only when the fade-out ends.
            mBlurFragTransaction = mSupFragManager?.beginTransaction()

            val objectAnimator =
                ObjectAnimator.ofFloat(_binding.flInviteFriendsWinBlurFragment, "alpha", 0f)
            objectAnimator.duration = 455

            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    mBlurFragTransaction?.remove(mBlurFragment)?.commitAllowingStateLoss()
                    _binding.flInviteFriendsWinBlurFragment.visibility = View.GONE
                    _shouldOpenModal = true
                    if (shouldCloseActivity) {
                        finish()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })

            objectAnimator.start()
        }

        mModalFragTransaction = mSupFragManager?.beginTransaction()
        if (mInviteFriendsWinModalFragment != null) {
            mModalFragTransaction?.remove(mInviteFriendsWinModalFragment!!)
        }

        mModalFragTransaction?.commitAllowingStateLoss()
        // Clearing the score keeps a later earned-points opening from reusing it.
        if (shouldResetRetrievedScore) {
            retrievedScore = null
        }
    }

    /**
     * Fades the extra spinner in at the default duration. The visibility change goes through the
     * pbInviteFriendsWinExtraSpinner field and is skipped while that field is null.
     */
    private fun showExtraSpinner() {
        val objectAnimator =
            ObjectAnimator.ofFloat(_binding.pbInviteFriendsWinExtraSpinner, "alpha", 0f, 1f)
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (pbInviteFriendsWinExtraSpinner != null) {
                    pbInviteFriendsWinExtraSpinner!!.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}
        })

        objectAnimator.start()
    }

    /**
     * Fades the extra spinner out over 455 ms and hides it at the end, through the same field,
     * which is checked for null.
     */
    private fun hideExtraSpinner() {
        val objectAnimator =
            ObjectAnimator.ofFloat(_binding.pbInviteFriendsWinExtraSpinner, "alpha", 1f, 0f)
        objectAnimator.duration = 455
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (pbInviteFriendsWinExtraSpinner != null) {
                    pbInviteFriendsWinExtraSpinner!!.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
        })

        objectAnimator.start()
    }

    /**
     * Opens the how-it-works modal (no score, no mode) over the blur. It clears retrievedScore
     * first, and _shouldOpenModal keeps it to one opening until the blur fade-out ends.
     */
    private fun openInviteWinModalFragmentWithHowItWorks() {
        Log.i(TAG, "openInviteWinModalFragmentWithHowItWorks")

        retrievedScore = null
        if (_shouldOpenModal) {
            _shouldOpenModal = false

            mSupFragManager = supportFragmentManager
            mBlurFragTransaction = mSupFragManager?.beginTransaction()
            setTransitionListener("mBlurFragment")

            mBlurFragTransaction?.add(R.id.fl_invite_friends_win_blur_fragment, mBlurFragment, "Blur")
                ?.addToBackStack("Blur")
            _binding.flInviteFriendsWinBlurFragment.visibility = View.VISIBLE
            _binding.flInviteFriendsWinBlurFragment.alpha = 1f

            mBlurFragTransaction?.commitAllowingStateLoss()

            mModalFragTransaction = mSupFragManager?.beginTransaction()
            mInviteFriendsWinModalFragment = InviteFriendsWinModalFragment.newInstance(null, null)
            setTransitionListener("mInviteFriendsWinModalFragment")
            mModalFragTransaction?.add(R.id.fl_invite_friends_win_modal, mInviteFriendsWinModalFragment!!, "Modal")
                ?.addToBackStack("Modal")
            _binding.flInviteFriendsWinModal.visibility = View.VISIBLE

            mModalFragTransaction?.commitAllowingStateLoss()
        }
    }

    /**
     * Attaches the transition callbacks chosen by name. The modal's "exitTransition" exit removes
     * the blur and modal and clears the score. The blur's entered and exited callbacks show or
     * hide its container only when ok is true.
     */
    private fun setTransitionListener(fragmentName: String) {

        if (fragmentName=="mInviteFriendsWinModalFragment") {
            mInviteFriendsWinModalFragment?.transitionCallback = (object :
                InviteFriendsWinModalFragment.TransitionCallback {
                override fun started(transitionName: String) {

                }

                override fun exited(transitionName: String) {
                    if (transitionName == "exitTransition") {
                        removeModalFragment(true, false, true)
                    }
                }
            })

        } else if (fragmentName=="mBlurFragment") {
            mBlurFragment.setTransitionCallback(object : BlurFragment.TransitionCallback {
                override fun entered(ok: Boolean?) {
                    if (ok == true) {
                        _binding.flInviteFriendsWinBlurFragment.visibility = View.VISIBLE
                    }
                }

                override fun exited(ok: Boolean?) {
                    if (ok == true) {
                        _binding.flInviteFriendsWinBlurFragment.visibility = View.GONE
                    }
                }
            })
        }
    }

    /**
     * Shows the earned-points modal over the blur. A new modal is built only when retrievedScore
     * is set; otherwise the previous instance is added again. When no instance exists, the method
     * returns once the blur transaction is committed.
     */
    fun openInviteWinModalFragmentWithEarnedPoints() {
        Log.i(TAG, "openInviteWinModalFragmentWithEarnedPoints")

        mSupFragManager = supportFragmentManager
        mBlurFragTransaction = mSupFragManager?.beginTransaction()
        setTransitionListener("mBlurFragment")

        mBlurFragTransaction?.add(R.id.fl_invite_friends_win_blur_fragment, mBlurFragment, "Blur")
            ?.addToBackStack("Blur")
        _binding.flInviteFriendsWinBlurFragment.visibility = View.VISIBLE
        _binding.flInviteFriendsWinBlurFragment.alpha = 1f

        mBlurFragTransaction?.commitAllowingStateLoss()

        mModalFragTransaction = mSupFragManager?.beginTransaction()

        Log.i(TAG, "retrievedScore: $retrievedScore")

        if (retrievedScore != null) {
            mInviteFriendsWinModalFragment = InviteFriendsWinModalFragment.newInstance(retrievedScore, null)
        }

        if (mInviteFriendsWinModalFragment == null) return
        Log.i(TAG, "mInviteFriendsWinModalFragment != null")
        setTransitionListener("mInviteFriendsWinModalFragment")

        mModalFragTransaction?.add(R.id.fl_invite_friends_win_modal, mInviteFriendsWinModalFragment!!, "Modal")
            ?.addToBackStack("Modal")
        _binding.flInviteFriendsWinModal.visibility = View.VISIBLE

        mModalFragTransaction?.commitAllowingStateLoss()
    }

    /**
     * Pads friendsDataList to at least three entries with placeholder maps, reorders it to follow
     * the timeline, and feeds it to the adapter. One friend gets two placeholders, five friends
     * get none, and an empty or null list becomes three placeholders.
     */
    private fun createFriendsAdapter(parameterTimeLineEventsDataList: ArrayList<java.util.HashMap<String, Any>>?) {

        Log.i(TAG, "createFriendsAdapter friendsList.size: ${friendsDataList?.size ?: 0}")
        if (friendsDataList != null) {
            if (friendsDataList!!.isNotEmpty()) {
                val ammountOfPlaceholdersNeeded = 3 - friendsDataList!!.size

                if (ammountOfPlaceholdersNeeded > 0) {
                    friendsDataList!!.addAll(generateDummyFriends(ammountOfPlaceholdersNeeded))
                }
            } else {
                friendsDataList = generateDummyFriends(3)
            }

        } else {
            friendsDataList = generateDummyFriends(3)
        }

        if (friendsDataList != null) {
            // The events list must be non-null here; createTimeLineEventsAdapter always sets it
            // before calling this method.
            val sortedList = sortFriendDataList(friendsDataList!!, parameterTimeLineEventsDataList!!)
            friendsDataList!!.clear()
            friendsDataList!!.addAll(sortedList)
        }

        if (friendsAdapter != null) {
            friendsAdapter!!.updateFriendsList(friendsDataList!!)

        } else {
            friendsAdapter = FriendsAdapter(this, friendsDataList!!, circularProgressDrawable)
            _binding.rvReachedFriends.adapter = friendsAdapter
        }
    }

    /**
     * Puts the friends in timeline order. For each event in turn, it appends every friend whose
     * uid equals that event's friend uid, then appends all friends not matched. With events for B
     * then A and friends [A, B, placeholder], the result is [B, A, placeholder].
     */
    private fun sortFriendDataList(
        parameterFriendDataList: ArrayList<java.util.HashMap<String, Any>>,
        parameterTimeLineEventsDataList: ArrayList<java.util.HashMap<String, Any>>
    ): ArrayList<java.util.HashMap<String, Any>> {

        Log.i(TAG, "parameterDataList: $parameterFriendDataList")
        val sortedList = ArrayList<java.util.HashMap<String, Any>>()

        for (eventItem in parameterTimeLineEventsDataList) {
            for (friendItem in parameterFriendDataList) {
                if ((eventItem["friend"] != null) &&
                    (friendItem["uid"] == (eventItem["friend"] as java.util.HashMap<String, Any>)["uid"])) {
                    sortedList.add(friendItem)
                }
            }
        }

        // removeAll matches by map content, so any remaining entry equal to a matched friend is
        // dropped with it.
        parameterFriendDataList.removeAll(sortedList)
        sortedList.addAll(parameterFriendDataList)

        return sortedList
    }

    /**
     * Builds the given number of placeholder friends, each {uid: "null"}, which FriendsView shows
     * as an inactive hexagon; zero or fewer gives an empty list.
     */
    private fun generateDummyFriends(ammountToGenerate: Int): ArrayList<java.util.HashMap<String, Any>> {
        var index = 1
        var dummyItem: java.util.HashMap<String, Any>
        val dummyFriendsList = ArrayList<java.util.HashMap<String, Any>>()

        while (index<=ammountToGenerate) {
            dummyItem = hashMapOf("uid" to  "null")
            dummyFriendsList.add(dummyItem)
            index++
        }

        return dummyFriendsList
    }

    @Throws(IOException::class)
    private fun generateRandomName(i: Int): Any {
        var string: Any = ""
        val rnd = Random()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val source = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            string = rnd
                .ints(rnd.nextInt(7).toLong(), 0, source.length)
                .asSequence()
                .map { source[it] }
                .joinToString("")
        }
        return string
    }

    /**
     * Prepares the timeline and both lists. It normalises the placeholder, merges events into one
     * entry per friend with points and an ordinal, builds the friend list, styles the first step,
     * and then creates or refreshes the timeline adapter.
     */
    private fun createTimeLineEventsAdapter() {

        Log.i(TAG, "createTimeLineEventsAdapter TimeLineEventsList.size: ${timeLineEventsDataList?.size ?: 0}")
        if ((timeLineEventsDataList != null)) {

            if (timeLineEventsDataList!!.isNotEmpty()) {
                // A leading placeholder is dropped once real events follow it; a missing or empty
                // list becomes one placeholder with uid "null".
                if (timeLineEventsDataList!![0]["event"]!! == "placeholder" && timeLineEventsDataList!!.size > 1) {
                    timeLineEventsDataList!!.removeAt(0)
                }
            } else {
                timeLineEventsDataList = generateDummyTimeLineEvents(1)

            }

        } else {
            timeLineEventsDataList = generateDummyTimeLineEvents(1)

        }


        val uidList = ArrayList<Any>()

        for (eventItem in timeLineEventsDataList!!) {
            if (!uidList.contains(eventItem["uid"])) {
                uidList.add(eventItem["uid"].toString())
            }

        }

        // The merge runs only for real events, and every event must then carry a "friend" map,
        // because the casts assume one.
        if ((timeLineEventsDataList!!.size > 0) &&
            (timeLineEventsDataList!![0]["event"] != "placeholder")) {

            // distinctBy keeps the first event per friend uid and holds the same map objects, so
            // the edits below change those events in place.
            @Suppress("UNCHECKED_CAST")
            val listWithoutDuplicates = timeLineEventsDataList!!.distinctBy {
                (it["friend"] as java.util.HashMap<String, Any>)["uid"]
            } as ArrayList<java.util.HashMap<String, Any>>

            for (index in 0 until (timeLineEventsDataList!!.size)) {
                val uid = (timeLineEventsDataList!![index]["friend"] as java.util.HashMap<String, Any>)["uid"]

                Log.i(TAG, "i: $index, uid: $uid")
                val indexOfInstall: Int

                // A friend's first event is its kept entry: "install" scores 3 and "register"
                // scores 5. A later "register" for the same friend marks the kept entry, sets 8
                // and takes that event's friend map. Events [install A, install B, register A]
                // give A with 8 points and B with 3.
                if (listWithoutDuplicates.contains(timeLineEventsDataList!![index])) {
                    Log.i(TAG, "contains, install uid: $uid")
                    indexOfInstall = listWithoutDuplicates.indexOf(timeLineEventsDataList!![index])

                    if (timeLineEventsDataList!![index]["event"].toString() == "install") {
                        listWithoutDuplicates[indexOfInstall]["event_install"] = timeLineEventsDataList!![index]["event"].toString()
                        listWithoutDuplicates[indexOfInstall]["points"] = 3
                    } else if (timeLineEventsDataList!![index]["event"].toString() == "register") {
                        listWithoutDuplicates[indexOfInstall]["event_register"] = timeLineEventsDataList!![index]["event"].toString()
                        listWithoutDuplicates[indexOfInstall]["points"] = 5
                    }

                } else {
                    Log.i(TAG, "!contains, register uid: $uid")

                    indexOfInstall = listWithoutDuplicates.indexOf(listWithoutDuplicates.first {
                        (it["friend"] as java.util.HashMap<String, Any>)["uid"] == uid
                    })

                    if (timeLineEventsDataList!![index]["event"].toString() == "register") {
                        listWithoutDuplicates[indexOfInstall]["event_register"] = timeLineEventsDataList!![index]["event"].toString()

                        listWithoutDuplicates[indexOfInstall]["points"] = 8
                        listWithoutDuplicates[indexOfInstall]["friend"] = timeLineEventsDataList!![index]["friend"] as java.util.HashMap<String, Any>
                    }
                }

                // Generating ordinal numbers for event items
                var ordinalNumberInt = indexOfInstall+1

                // Entries past the tenth are flagged so their rows show the generic title; the
                // ordinal is still computed.
                if (ordinalNumberInt>10) {
                    listWithoutDuplicates[indexOfInstall]["showGenericTitle"] = "true"
                }

                listWithoutDuplicates[indexOfInstall]["ordinalNumber"] = convertToOrdinal(ordinalNumberInt)

                Log.i(TAG, "ordinal result: " + listWithoutDuplicates[indexOfInstall]["ordinalNumber"])
            }

            timeLineEventsDataList!!.clear()
            timeLineEventsDataList = listWithoutDuplicates
        }

        // The friend list is built from the merged events, so friend order follows the timeline.
        createFriendsAdapter(timeLineEventsDataList)

        // Runs before the adapter is built, so the adapter starts with the current
        // isFirstItemActivated value.
        instantiateEventsTimelineFirstItem()

        if (timeLineEventsAdapter != null) {
            timeLineEventsAdapter!!.updateTimeLineEventsList(timeLineEventsDataList!!)
        } else {
            timeLineEventsAdapter = TimeLineEventsAdapter(this, timeLineEventsDataList!!, circularProgressDrawable, isFirstItemActivated)
            _binding.rvEventsTimeline.adapter = timeLineEventsAdapter
        }

        _binding.rvEventsTimeline.viewTreeObserver.addOnGlobalLayoutListener(TimeLineEventsLayoutListener(_binding.rvEventsTimeline, this, this))
    }

    /**
     * Shows the friends as fixed-size hexagon cells and rebinds everything on each update.
     */
    class FriendsAdapter(
        private val activity: InviteFriendsWinActivity,
        private var friendsList: ArrayList<java.util.HashMap<String, Any>>,
        private val circularProgressDrawable: CircularProgressDrawable?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val TAG = "FriendsAdapter"
        private val friendsInflater: LayoutInflater = LayoutInflater.from(activity)

        inner class FriendsViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val view = FriendsView(parent.context).returnInflater()

            // Each cell is a third of the screen width minus 30 dp, and 131 dp tall, so three
            // cells fit across the screen.
            val itemAddedSize = (ScreenUtils.getScreenWidth(parent.context) - KotlinUtils.dpToPx(30)) / 3

            val rowParams = ViewGroup.LayoutParams(itemAddedSize, KotlinUtils.dpToPx(131))

            view.layoutParams = rowParams

            // The random initials colour is picked per created view, so a recycled view keeps its
            // colour while the friend bound to it changes.
            val rnd = Random()
            val initialsColor = ColorDrawable(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)))

            (view as FriendsView).initialsColor = initialsColor

            return FriendsViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as FriendsView).bind(
                activity,
                friendsList[position],
                position,
                friendsList.size,
                circularProgressDrawable
            )
        }

        override fun getItemCount(): Int {
            return friendsList.size
        }

        fun updateFriendsList(newList: ArrayList<java.util.HashMap<String, Any>>) {
            friendsList = newList
            notifyDataSetChanged()
        }

        override fun getItemId(position: Int): Long {
            return 0
        }
    }

    /**
     * Row view for one friend. returnInflater inflates the item layout into this view, and bind
     * picks one of three looks: reached, registered, or inactive.
     */
    class FriendsView(context: Context) : ConstraintLayout(context) {
        var itemView: View? = null
        val TAG = "FriendsView"

        var initialsColor: ColorDrawable? = null

        /**
         * Inflating with this as the parent attaches the layout and returns the parent, so
         * itemView is this view.
         */
        fun returnInflater(): View {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_invite_friends_win_user_reached_item, this)
            return itemView as View
        }

        fun bind(
            activity: Activity,
            friend: java.util.HashMap<String, Any>,
            position: Int,
            count: Int,
            circularProgressDrawable: CircularProgressDrawable?
        ) {
            val inflaterBinding = ActivityInviteFriendsWinUserReachedItemBinding.bind(rootView)

            val groupActiveHexagonFriendReached = inflaterBinding.groupActiveHexagonFriendReached
            val groupActiveHexagonFriendRegistered = inflaterBinding.groupActiveHexagonFriendRegistered
            val groupInactiveHexagon = inflaterBinding.groupInactiveHexagon
            val ivUserPicture = inflaterBinding.ivUserPicture
            val tvRegisteredFriendName = inflaterBinding.tvRegisteredFriendName
            val tvUserNameInitials = inflaterBinding.tvUserNameInitials

            Log.i(TAG, "friend: $friend ")
            // A real uid without firstName shows the "reached" hexagon on white. A real uid with
            // firstName shows the "registered" hexagon with a cover or initials. A missing uid or
            // the text "null" shows the inactive hexagon.
            if ((friend["uid"] !=null) && (friend["uid"]!="null")) {
                if (friend["firstName"] == null) {
                    Log.i(TAG, "firstName == null")
                    tvUserNameInitials.visibility = GONE
                    groupActiveHexagonFriendReached.visibility = VISIBLE
                    groupActiveHexagonFriendRegistered.visibility = GONE
                    groupInactiveHexagon.visibility = GONE


                    loadFriendCover(activity, ColorDrawable(
                        Color.argb(
                            255,
                            255,
                            255,
                            255
                        )
                    ), ivUserPicture)
                } else {
                    groupActiveHexagonFriendReached.visibility = GONE
                    groupActiveHexagonFriendRegistered.visibility = VISIBLE
                    groupInactiveHexagon.visibility = GONE
                    // The cover is encoded and stripped of accents the same way as the header
                    // picture; without a cover, the initials text appears on this view's random
                    // colour.
                    var cover: Any? = if (friend["cover"] != null) {
                        val regex =
                            "\\p{InCombiningDiacriticalMarks}+".toRegex()
                        Normalizer.normalize(friend["cover"].toString().replace(" ", "%20"), Normalizer.Form.NFD).replace(regex , "")
                    } else null

                    if (cover == null) {
                        tvUserNameInitials.text = getFriendInitials(friend)
                        tvUserNameInitials.visibility = VISIBLE
                        cover = initialsColor
                    }

                    var friendName = getFriendName(friend)

                    tvRegisteredFriendName.text = friendName
                    Log.i(TAG, "friendName: $friendName")

                    loadFriendCover(activity, cover, ivUserPicture)
                }
            } else {
                groupActiveHexagonFriendReached.visibility = GONE
                groupActiveHexagonFriendRegistered.visibility = GONE
                groupInactiveHexagon.visibility = VISIBLE
                tvUserNameInitials.visibility = GONE


                loadFriendCover(activity, ColorDrawable(
                    Color.argb(
                        255,
                        255,
                        255,
                        255
                    )
                ), ivUserPicture)
            }
        }

        /**
         * Loads a URL or drawable into the friend's hexagon picture, logging any Glide exception.
         */
        private fun loadFriendCover(
            activity: Activity,
            userPicture: Any?,
            ivUserPicture: PorterShapeImageView,
        ) {
            try {
                Glide.with(activity)
                    .load(userPicture)
                    .into(ivUserPicture)
            } catch (e: java.lang.Exception) {
                Log.i(TAG, "Glide: $e")
            }
        }

        /**
         * Joins the first word of firstName and the first word of lastName, skipping one leading
         * space in lastName. "Ana Maria" with " Souza Lima" gives "Ana Souza"; without a lastName
         * the result keeps a trailing space.
         */
        private fun getFriendName(friend: java.util.HashMap<String, Any>): String {
            var friendName = ""

            if ((friend["firstName"] != null) && (friend["firstName"].toString().isNotEmpty())) {
                friendName += friend["firstName"].toString().substringBefore(" ") + " "
            }

            if ((friend["lastName"] != null) && (friend["lastName"].toString().isNotEmpty())) {
                friendName += if (friend["lastName"].toString()[0] == ' ') {
                    friend["lastName"].toString().substringAfter(' ').substringBefore(' ')
                } else {
                    friend["lastName"].toString().substringBefore(' ')
                }

            }
            return friendName
        }

        /**
         * Takes the first non-space character of firstName and of lastName, unchanged in case. "
         * ana" with "Souza" gives "aS"; a name made only of spaces adds nothing.
         */
        private fun getFriendInitials(friend: java.util.HashMap<String, Any>): String {
            var friendInitials = ""

            if ((friend["firstName"] != null) && (friend["firstName"].toString().isNotEmpty())) {

                if (friend["firstName"].toString()[0] == ' ') {
                    for (char in friend["firstName"].toString()) {
                        if (char!=' ') {
                            friendInitials += "$char"
                            break
                        }
                    }
                } else {
                    friendInitials += friend["firstName"].toString()[0]
                }
            }

            if ((friend["lastName"] != null) && (friend["lastName"].toString().isNotEmpty())) {

                if (friend["lastName"].toString()[0] == ' ') {
                    for (char in friend["lastName"].toString()) {
                        if (char!=' ') {
                            friendInitials += "$char"
                            break
                        }
                    }
                } else {
                    friendInitials += friend["lastName"].toString()[0]
                }
            }
            return friendInitials
        }
    }

    /**
     * Binds timeline rows. It passes each row the whole list, so a row can inspect the next event,
     * together with the first-step state.
     */
    class TimeLineEventsAdapter(
        private val activity: InviteFriendsWinActivity,
        private var timeLineEventsList: ArrayList<java.util.HashMap<String, Any>>,
        private val circularProgressDrawable: CircularProgressDrawable?,
        private var isFirstItemActivated: Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val TAG = "TimeLineEventsAdapter"
        private val timeLineEventsInflater: LayoutInflater = LayoutInflater.from(activity)

        inner class TimeLineEventsViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val view = TimeLineEventsView(parent.context).returnInflater()

            return TimeLineEventsViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TimeLineEventsView).bind(
                activity,
                timeLineEventsList[position],
                position,
                timeLineEventsList.size,
                circularProgressDrawable,
                timeLineEventsList,
                isFirstItemActivated
            )
        }

        override fun getItemCount(): Int {
            return timeLineEventsList.size
        }

        fun updateTimeLineEventsList(newList: ArrayList<java.util.HashMap<String, Any>>) {

            timeLineEventsList = newList
            notifyDataSetChanged()
        }

        /**
         * A change of the first-step state rebinds every row, because row 0's top line depends on
         * it.
         */
        fun updateFirstEventActivatedState(isFirstItemActivatedNewState: Boolean) {

            isFirstItemActivated = isFirstItemActivatedNewState
            notifyDataSetChanged()
        }

        override fun getItemId(position: Int): Long {
            return 0
        }
    }

    /**
     * Row view for one timeline entry. bind works out the texts and which message blocks show;
     * populateEventItem applies the active or inactive colours, the bullet and the dashed lines.
     */
    class TimeLineEventsView(context: Context) : ConstraintLayout(context) {
        val TAG = "TimeLineEventsView"
        var itemView: View? = null
        private var rddvTop: RoundedDashedDividerView? = null
        private var rddvBottom: RoundedDashedDividerView? = null
        private var ivEventsTimelineItemNumber: ImageView? = null
        private var tvEventsTimelineItemNumber: TextView? = null
        private var tvPointsAmmountBadge: TextView? = null
        private var tvEventTitle: TextView? = null
        private var tvEventText: TextView? = null
        private var isTheLastEventItem: Boolean = false
        private var activity: Activity? = null
        private var circularProgressDrawable: CircularProgressDrawable? = null
        private var event: java.util.HashMap<String, Any>? = null
        private var clEarnedPointsBadge: ConstraintLayout? = null
        private var tvInstallMsg: TextView? = null
        private var tvRegisterMsg: TextView? = null
        private var clInstallMsg: ConstraintLayout? = null
        private var clRegisterMsg: ConstraintLayout? = null
        private var groupPlaceholder: Group? = null
        private var groupTimelineEventItem: Group? = null
        private var spaceEventsDescriptionBottom: Space? = null


        fun returnInflater(): View {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_invite_friend_win_event_timeline_item, this)
            return itemView as View
        }

        fun bind(
            activity: Activity,
            event: java.util.HashMap<String, Any>,
            position: Int,
            count: Int,
            circularProgressDrawable: CircularProgressDrawable?,
            timeLineEventsList: ArrayList<java.util.HashMap<String, Any>>,
            isFirstItemActivated: Boolean
        ) {

            this.event = event
            this.activity = activity
            this.circularProgressDrawable = circularProgressDrawable

            Log.i(TAG, "position: $position")
            // The last row has no next event; the out-of-range index is caught and the next event
            // becomes null.
            val nextEvent = try {
                timeLineEventsList[position + 1]
            } catch (e: Exception) {
                Log.i(TAG, "Could not find nextEvent")
                null
            }

            val inflaterBinding = ActivityInviteFriendWinEventTimelineItemBinding.bind(rootView)

            tvPointsAmmountBadge = inflaterBinding.tvPointsAmmountBadge
            tvEventsTimelineItemNumber = inflaterBinding.tvEventsTimelineItemNumber
            ivEventsTimelineItemNumber = inflaterBinding.ivEventsTimelineItemNumber
            rddvBottom = inflaterBinding.rddvBottom
            rddvTop = inflaterBinding.rddvTop
            tvEventTitle = inflaterBinding.tvEventTitle
            tvEventText = inflaterBinding.tvEventText
            clEarnedPointsBadge = inflaterBinding.clEarnedPointsBadge
            groupPlaceholder = inflaterBinding.groupPlaceholder
            groupTimelineEventItem = inflaterBinding.groupTimelineEventItem
            tvInstallMsg = inflaterBinding.tvInstallMsg
            tvRegisterMsg = inflaterBinding.tvRegisterMsg
            clInstallMsg = inflaterBinding.clInstallMsg
            clRegisterMsg = inflaterBinding.clRegisterMsg
            spaceEventsDescriptionBottom = inflaterBinding.spaceEventsDescriptionBottom

            isTheLastEventItem = position == count - 1
            tvEventsTimelineItemNumber!!.text = (position + 1).toString()
            val friend: java.util.HashMap<String, Any>?
            val ordinalNumber: String?
            var text = if (position == 0) {
                resources.getString(R.string.invite_feature_item_1_text)
            } else {
                resources.getString(R.string.invite_feature_item_2_text)
            }

            if (event["friend"] != null) {
                @Suppress("UNCHECKED_CAST")
                friend = event["friend"] as java.util.HashMap<String, Any>?
                ordinalNumber = KotlinUtils.capitalizeFirstLetter(event["ordinalNumber"].toString())
                Log.i(TAG, "eventFriend: $friend")
                if ((friend != null) && (friend["firstName"] != null)) {
                    // Row 0 replaces the first word with the name, adding a space when the name
                    // has none: "w1 w2 w3" with "ana" becomes "Ana w2 w3", assuming
                    // capitalisation. Other rows replace the first two words. A one-letter name
                    // keeps the original leading words.
                    val newName = if (position == 0) {
                        if ((friend["firstName"]!!).toString().length > 1) {
                            (activity as InviteFriendsWinActivity).checkAndCapitalizeFirstCharacter((friend["firstName"]!!).toString()) +
                            if (!activity.checkAndCapitalizeFirstCharacter((friend["firstName"]!!).toString()).contains(" ")) " " else ""
                        } else {
                            text.split(" ")[0] + " "
                        }
                    } else {
                        if ((friend["firstName"]!!).toString().length > 1) {
                            (activity as InviteFriendsWinActivity).checkAndCapitalizeFirstCharacter((friend["firstName"]!!).toString())
                        } else {
                            text.split(" ")[0] + " " +
                           text.split(" ")[1] + " "
                        }
                    }

                    text = if ((position == 0 || (text == resources.getString(R.string.invite_feature_item_1_text)))) {
                        String.format(
                            "%s%s",
                            newName,
                            text.split(" ").drop(1).joinToString(" ")
                        )
                    } else {
                        String.format(
                            "%s%s%s", newName, " ",
                            text.split(" ").drop(1).drop(1).joinToString(" ")
                        )
                    }
                }
            } else {
                friend = null
                ordinalNumber = null
            }

            Log.i(TAG, "event: ${event["event"]}")
            // Placeholder rows show only the placeholder group and hide the number and bullet; any
            // other row shows the event group.
            if ((event["event"]!=null) && (event["event"]=="placeholder")) {
                Log.i(TAG, "event == placeholder")
                groupPlaceholder!!.visibility = VISIBLE
                groupTimelineEventItem!!.visibility = INVISIBLE

                tvEventsTimelineItemNumber!!.visibility = INVISIBLE
                tvEventsTimelineItemNumber!!.alpha = 0f

                ivEventsTimelineItemNumber!!.visibility = INVISIBLE
                ivEventsTimelineItemNumber!!.alpha = 0f
            } else {
                Log.i(TAG, "event != placeholder")
                groupPlaceholder!!.visibility = INVISIBLE
                groupTimelineEventItem!!.visibility = VISIBLE

                tvEventsTimelineItemNumber!!.visibility = VISIBLE
                tvEventsTimelineItemNumber!!.alpha = 1f

                ivEventsTimelineItemNumber!!.visibility = VISIBLE
                ivEventsTimelineItemNumber!!.alpha = 1f
            }

            // The ordinal title replaces {ordinal} in item_1_title; rows flagged with
            // showGenericTitle, and rows without a friend, use the generic title.
            val newTitle = if (ordinalNumber!=null) {
                if (event["showGenericTitle"]!=null) {

                    resources.getString(R.string.invite_feature_item_generic_title)

                } else {
                    String.format(
                        "%s",
                        resources.getString(R.string.invite_feature_item_1_title)
                    )
                        .replace("{ordinal}", ordinalNumber)
                } ?: resources.getString(R.string.invite_feature_item_generic_title)

            } else {
                resources.getString(R.string.invite_feature_item_generic_title)

            }

            // Rows without a registration show only the install message. Registered rows show the
            // register message, and also the install message unless points is 5, that is, a
            // register with no prior install.
            if ((event["event_register"]!="register") && (event["event"]!="register")) {
                clInstallMsg?.visibility = View.VISIBLE
                clRegisterMsg?.visibility = View.GONE

                spaceEventsDescriptionBottom?.visibility = View.VISIBLE

                populateEventItem(event, friend, ordinalNumber, newTitle, position, isFirstItemActivated, nextEvent, text)
            } else {

                clRegisterMsg?.visibility = View.VISIBLE
                spaceEventsDescriptionBottom?.visibility = View.GONE

                if ((event["points"]==5)) {
                    clInstallMsg?.visibility = View.GONE
                } else {
                    clInstallMsg?.visibility = View.VISIBLE
                }

                if (friend != null) {
                    if (friend["firstName"] != null) {
                        // The register message has its ": " turned into a colon plus a line break,
                        // and {name} replaced by the friend's first name.
                        tvRegisterMsg?.let {
                            it.text = resources.getString(R.string.invite_feature_subitem_1)
                                .replace(": ", ":\n")
                                .replace("{name}", friend["firstName"].toString())
                        }
                    }
                }

                populateEventItem(event, friend, ordinalNumber, newTitle, position, isFirstItemActivated, nextEvent, text)

            }
        }

        private fun populateEventItem(
            event: java.util.HashMap<String, Any>,
            parameterFriend: java.util.HashMap<String, Any>?,
            ordinalNumber: String?,
            newTitle: String?,
            position: Int,
            isFirstItemActivated: Boolean,
            nextEvent: java.util.HashMap<String, Any>?,
            subText: String
        ) {
            // The merged points, 3, 5 or 8, are read as an Int; any other type gives null.
            val totalPoints = event["points"] as? Int

            Log.i(TAG, "totalPoints: $totalPoints")

            val ivEventsTimelineItemNumberResource: Drawable?
            val clEarnedPointsBadgeResource: Drawable?
            if ((parameterFriend?.get("uid") != null) &&
                (parameterFriend?.get("uid").toString()!="null")) {

                Locale(UserManager.getInstance().getDefaultLanguage(activity))
                Log.i(TAG, "uid != null, this.event, ordinalNumber: $ordinalNumber")
                val activatedColor = Color.parseColor("#00B8D2")

                ivEventsTimelineItemNumberResource =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.bullet_on,
                        activity!!.theme
                    )
                clEarnedPointsBadgeResource =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.points_active_balloon,
                        activity!!.theme
                    )

                tvEventsTimelineItemNumber!!.setTextColor(activatedColor)
                tvPointsAmmountBadge!!.text = String.format("%s%s%s", "+", totalPoints, "p")
                tvPointsAmmountBadge!!.setTextColor(Color.parseColor("#FFFFFF"))
                tvEventTitle!!.setTextColor(activatedColor)
                rddvTop!!.setColor(activatedColor)

                (activity as InviteFriendsWinActivity).paintFirsItemDashedView(
                    activatedColor
                )

                // The bottom line is active only when a next row exists and that next event map
                // has its own real "uid" entry.
                if (!isTheLastEventItem) {
                    val paintCondition = (nextEvent != null) && (nextEvent["uid"] != null) && (nextEvent["uid"]!="null")
                    if (paintCondition) {
                        rddvBottom!!.setColor(activatedColor)
                    } else {
                        rddvBottom!!.setColor(Color.parseColor("#DCDBF0"))
                    }
                } else {
                    rddvBottom!!.setColor(Color.parseColor("#DCDBF0"))
                }
            } else {
                Log.i(TAG, "uid == null")
                ivEventsTimelineItemNumberResource =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.bullet_off,
                        activity!!.theme
                    )
                clEarnedPointsBadgeResource =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.points_inactive_balloon,
                        activity!!.theme
                    )

                tvEventsTimelineItemNumber!!.setTextColor(Color.parseColor("#DCDBF0"))
                tvPointsAmmountBadge!!.setTextColor(Color.parseColor("#ABB5C7"))
                tvEventTitle!!.setTextColor(Color.parseColor("#647890"))

                // For inactive rows, the top line is active only on row 0 while the first step is
                // activated and the friend's uid is the text "null".
                val paintCondition = (position == 0) && isFirstItemActivated && (parameterFriend?.get("uid") != null)
                if (paintCondition) {
                    val activatedColor = Color.parseColor("#00B8D2")
                    rddvTop!!.setColor(activatedColor)
                    (activity as InviteFriendsWinActivity).paintFirsItemDashedView(
                        activatedColor
                    )
                } else {
                    rddvTop!!.setColor(Color.parseColor("#DCDBF0"))
                }
            }

            // The last row hides its bottom line; every row shows its top line.
            if (isTheLastEventItem) {
                Log.i(TAG, "isTheLastEventItem")
                rddvBottom!!.visibility = GONE
                rddvBottom!!.alpha = 0f
            } else {
                Log.i(TAG, "!isTheLastEventItem")
                rddvBottom!!.visibility = VISIBLE
                rddvBottom!!.alpha = 1f
            }

            rddvTop!!.visibility = VISIBLE
            rddvTop!!.alpha = 1f

            try {
                Glide.with(activity!!)
                    .load(ivEventsTimelineItemNumberResource)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivEventsTimelineItemNumber!!)
            } catch (e: Exception) {
                Log.i(TAG, "Glide: $e")
            }

            newTitle?.let {
                tvEventTitle!!.text = newTitle
            }

            tvEventText?.text = subText

            clEarnedPointsBadge!!.background = clEarnedPointsBadgeResource
        }
    }

    /**
     * Registers a deep link listener. A link with action=score becomes a score map of its event,
     * points and name parameters (only those present) and opens the earned-points modal.
     * "…?action=score&event=register&points=5" gives {event=register, points="5"}, with points
     * kept as text.
     */
    internal fun setDeepLinkClickListener() {

        Deeplink.getInstance().setOnDeepLinkClickListener(this, object : Deeplink.Callback {
            override fun done() {
                Log.i(TAG, "Deeplink Done")

                val uri = Deeplink.getInstance().rawUri ?: return

                if (uri.getQueryParameter("action") == "score") {
                    Log.i(TAG, "action == score")

                    val scoreMap = java.util.HashMap<String, Any>()

                    val event = uri.getQueryParameter("event")
                    val points = uri.getQueryParameter("points")
                    val name = uri.getQueryParameter("name")

                    if (event != null) scoreMap["event"] = event
                    if (points != null) scoreMap["points"] = points
                    if (name != null) scoreMap["name"] = name
                    Log.i(TAG, "scoreMap: $scoreMap")

                    retrievedScore = scoreMap
                    openInviteWinModalFragmentWithEarnedPoints()
                }
            }

            override fun empty() {
                Log.i(TAG, "Deeplink is Empty!")
            }
        })
    }

    /**
     * Removing the registration stops further points callbacks after the activity is gone.
     */
    override fun onDestroy() {
        Log.i(TAG, "onDestroy")
        super.onDestroy()
        invitePointsListener?.remove()
        invitePointsListener = null
    }

    /**
     * Registers a points listener for the current user; with no uid, nothing is registered.
     */
    internal fun setPointsListener() {

        if (userId == null) return

        invitePointsListener = KotlinUtils.setPointsListener(
            userId!!,
            object : KotlinUtils.Companion.InvitePointsCallback {
                override fun done(points: Int?) {

                    if (points != null) {
                        Log.i(TAG, "Current retrievedPoints: $points")
                        if (invitePoints != points) {
                            Log.i(TAG, "Current invite_points: $invitePoints, retrievedPoints: $points")

                            // The first differing value only arms hasInitiatedListener; later ones
                            // with status "ok" call createHeaderLayout, which does work only while
                            // shouldReCreateHeaderLayout is true.
                            UserManager.getInstance().currentSubscriptionStatus {

                                if ((it == "ok") && hasInitiatedListener) {
                                    createHeaderLayout()
                                }
                                hasInitiatedListener = true
                            }
                        }
                    }
                }
            })
    }

    private inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })
    }

    /**
     * Colours the first step's bottom dashed divider. It is called by first-step styling and by
     * active timeline rows, and does nothing until createInvitesInfoLayout has bound the divider.
     */
    fun paintFirsItemDashedView(activatedColor: Int) {
        Log.i(TAG, "paintFirsItemDashedView, from: " + KotlinUtils.getCallerMethod(1))
        rddvFirstItemBottom?.setColor(activatedColor)
    }

    /**
     * Turns a 1-based position into ordinal words built from R.array.numerals.
     */
    private fun convertToOrdinal(cardinalNumber: Int): String {
        return processRecursively(cardinalNumber,"")
    }

    /**
     * Builds the words piece by piece: a thousands part, a hundreds part (with "and" in English),
     * a tens part joined to the unit's ordinal, or a lone unit's ordinal. Each piece is appended
     * to composingOrdinalString. Titles only ever use values 1 to 10, which take the last branch.
     */
    private fun processRecursively(numberToProcess: Int, composingOrdinalString: String): String {

        var parameterNumberToProcess = numberToProcess
        var parameterComposingOrdinalString = composingOrdinalString
        val isInEnglish = defaultLanguage == "en"
        val isInPortuguese = defaultLanguage == "es"
        
        if (parameterNumberToProcess > 1000) {
            val thousands = parameterNumberToProcess / 1000
            val remainder = parameterNumberToProcess % 1000
            val string = if (isInEnglish) {
                "${getCardinalString(thousands.toString())} ${getCardinalString("1000")}"
            } else {
                if (thousands==1) {
                    getOrdinalString("1000")
                } else {
                    if (isInPortuguese) "${getCardinalString(thousands.toString())}${getOrdinalString("1000")}" else "${getOrdinalString(thousands.toString())} ${getOrdinalString("1000")}"
                }
            }
            parameterComposingOrdinalString += string
            parameterNumberToProcess = remainder

            return if (parameterNumberToProcess>0) {processRecursively(parameterNumberToProcess, parameterComposingOrdinalString)} else {parameterComposingOrdinalString}

        } else if (parameterNumberToProcess > 100) {
            val hundreds = parameterNumberToProcess / 100
            val remainder = parameterNumberToProcess % 100
            var string = if (isInEnglish) {
                " ${getCardinalString((hundreds*100).toString())} "
            } else {
                " ${getOrdinalString((hundreds * 100).toString())}"
            }
            if (isInEnglish) {
                string += "and"
            }
            parameterComposingOrdinalString += string
            parameterNumberToProcess = remainder

            return if (parameterNumberToProcess>0) {processRecursively(parameterNumberToProcess, parameterComposingOrdinalString)} else {parameterComposingOrdinalString}

        } else if (parameterNumberToProcess > 10) {
            // The tens branch finishes the number itself: 23 in English gives " " + cardinal "20"
            // + "-" + ordinal "3", and other languages join ordinal "20" and ordinal "3" with
            // spaces.
            val tens = parameterNumberToProcess / 10
            val remainder = parameterNumberToProcess % 10
            val string = (if (isInEnglish) {
                " ${getCardinalString((tens * 10).toString())}-"
            } else {
                " ${getOrdinalString((tens * 10).toString())} "
            }) +
                    getOrdinalString((remainder).toString())

            parameterComposingOrdinalString += string

            return parameterComposingOrdinalString
        } else {
            val remainder = parameterNumberToProcess
            val string = getOrdinalString((remainder).toString())
            parameterComposingOrdinalString += string

            return parameterComposingOrdinalString
        }
    }

    /**
     * Scans R.array.numerals for the entry whose second space-separated field equals the key, and
     * returns its fourth field with underscores turned into spaces. The text "null" is returned
     * when nothing matches.
     */
    private fun getCardinalString(cardinalNumberString: String): String {
        var result = "null"

        val ordinalsArray = resources.getStringArray(R.array.numerals)
        for (ordinal in ordinalsArray) {
            Log.i(TAG, "ordinal: $ordinal")
            val splittledArray = ordinal.split(" ")

            if (splittledArray[1]==cardinalNumberString) {
                result = splittledArray[3].replace("_", " ")
                break
            }
        }

        return result
    }

    /**
     * Same scan as getCardinalString, but returns the entry's third field, so every numerals entry
     * needs at least four space-separated fields.
     */
    private fun getOrdinalString(cardinalNumberString: String): String {
        var result = "null"

        val ordinalsArray = resources.getStringArray(R.array.numerals)
        for (ordinal in ordinalsArray) {
            Log.i(TAG, "ordinal: $ordinal")
            val splittledArray = ordinal.split(" ")

            if (splittledArray[1]==cardinalNumberString) {
                result = splittledArray[2]
                if (result.startsWith(" ")) {
                    result = result.substringAfter(" ")
                }
                break
            }
        }

        return result
    }

    private fun generateTimeLinePlaceHolder(): ArrayList<java.util.HashMap<String, Any>> {
        val timeLineEventsList = ArrayList<java.util.HashMap<String, Any>>()
        val eventItem = hashMapOf<String, Any>("event" to  "placeholder")
        timeLineEventsList.add(eventItem)

        return timeLineEventsList
    }

    /**
     * Builds dummy timeline events. A count of 1 gives one placeholder with uid "null", which is
     * the only count used here. Larger counts give an "install" first, then random "install" or
     * "register" entries.
     */
    private fun generateDummyTimeLineEvents(ammountToGenerate: Int): ArrayList<java.util.HashMap<String, Any>> {
        var index = 1
        val dummyTimeLineEventsList = ArrayList<java.util.HashMap<String, Any>>()
        var shouldSetAllActivated: Boolean

        while (index<=ammountToGenerate) {
            Log.i(TAG, "event generate dummyItem")
            val dummyItem = if (ammountToGenerate==1) {
                hashMapOf<String, Any>("event" to "placeholder", "uid" to "null")
            } else if ((index==1) || (Random().nextInt(2)==1)) {
                hashMapOf<String, Any>("event" to "install", "uid" to "null")
            } else {
                hashMapOf<String, Any>("event" to "register", "uid" to "teste")
            }
            dummyTimeLineEventsList.add(dummyItem)
            index++
        }

        shouldSetAllActivated = false

        for (dummyItem in dummyTimeLineEventsList) {
            if (dummyItem["uid"] != null) {
                shouldSetAllActivated = true
            }
        }
        Log.i(TAG, "shouldSetAllActivated: $shouldSetAllActivated")

        if (shouldSetAllActivated) {
            for (dummyItem in dummyTimeLineEventsList) {
            }
        }

        Log.i(TAG, "event dummyTimeLineEventsList: $dummyTimeLineEventsList")
        return dummyTimeLineEventsList
    }
}

/*
 * Drives the Today tab: it loads a daily "today" map, from a per-language and per-user cache or
 * from the callable function todayV3, loads the quote documents of a Firestore collection, and
 * shows them in a ViewPager2. Page 0 carries a highlight card, either today's content or the
 * momento zen item, above the first quote, and later pages show shuffled quotes over a
 * cross-fading gradient background. Most state lives in the companion object, so every TabToday
 * instance shares it, as do the fresh instances from getInstance() and the nested
 * TodayItemFragment. The usual chain is onResume or onUserLoad, then populate, checkTodayCache,
 * loadCachedTodayInfo, then loadCache or populateTodayOffer, then createLayout, which after a
 * delay runs createAdapter and setEvents. Page selection moves the background colors, and page
 * creation in TodayAdapter may start the invite or in-app message calls.
 */
package br.com.lorderen.zen.fragments

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import br.com.lorderen.zen.R
import br.com.lorderen.zen.activities.ContentActivity
import br.com.lorderen.zen.activities.ContentPlayActivity
import br.com.lorderen.zen.activities.InviteFriendsWinActivity
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.activities.SearchActivity
import br.com.lorderen.zen.activities.ShareActivity
import br.com.lorderen.zen.activities.SubscribeActivity
import br.com.lorderen.zen.models.Content
import br.com.lorderen.zen.models.ContentData
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.MomentoZenManager
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.AppManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.KotlinUtils
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Palette
import br.com.lorderen.zen.utils.Utils
import br.com.lorderen.zen.widgets.TopCenter
import br.com.lorderen.zen.zenads.TodayMiddleSlimBanner
import br.com.lorderen.zen.zenads.TodayTopBanner
import br.com.lorderen.zen.zenads.TodayTopSlimBanner
import br.com.lorderen.zen.zenads.ZenAdsManager
import br.com.lorderen.zen.zenads.getInstance

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.easyandroidanimations.library.FadeInAnimation
import com.easyandroidanimations.library.FadeOutAnimation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.TimeZone

/**
 * Listens to application-level resumes through MyApplication.OnResumeListener; the listener is
 * added in onCreateView and onResume and removed in onDestroy, and the application calls
 * onResumeLifecycle.
 */
class TabToday: Fragment(), MyApplication.OnResumeListener {
    /**
     * Built once per TabToday instance in createAdapter and then reused; updateListQuotes pushes
     * new quote lists into it.
     */
    private var adapter: TodayAdapter? = null
    /**
     * Index of the last selected pager page; the share button uses it to pick the quote, and
     * onPageSelected compares it with the new position to find the swipe direction.
     */
    private var currentPosition = 0
    /**
     * Set in onAttach when the host is MainActivity, or in checkTodayCache; onResume copies it
     * into the companion's mContext and companionActivity, which static code reads.
     */
    private var mActivity: Activity? = null
    /**
     * Set true in onDetach so that a Firestore completion still pending in populate is ignored
     * once; that completion and the delayed block in createLayout set it back to false.
     */
    private var shouldStop = false

    /**
     * When true, createLayout does nothing and onUserLoad skips populate; onSaveInstanceState sets
     * it, while onResume and a todayV3 result that has a today entry clear it.
     */
    var isMainActivityStopped = false

    fun setIsMainActivityStopped(isMainActivityStopped: Boolean) {
        this.isMainActivityStopped = isMainActivityStopped
    }

    /**
     * Marks the host as stopped once state is saved, so layout work that finishes afterwards is
     * skipped until the next onResume clears the flag.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isMainActivityStopped = true
    }
    private var logTag = TAG
    /**
     * Guards populateTodayOffer so that one todayV3 call is in flight at a time: it is cleared
     * when a call starts and set again on failure, on cancel, in onResume, in updateListQuotes and
     * by resetShouldCallTodayFunction.
     */
    private var shouldCallTodayFunction = true
    fun resetShouldCallTodayFunction() {
        shouldCallTodayFunction = true
    }

    /**
     * Uids for which this instance already asked zenapp_invite_manager; createFragment checks it
     * so the call happens once per uid, and a new TabToday instance starts with an empty list.
     */
    private val hasCalledInviteManagerFunctionForUid = ArrayList<String?>()


    /**
     * Picks which top buttons the page-0 view shows, in three cases: when the top slim banner is
     * on, the premium button hides, and search hides too if the top banner is also on; for a
     * referral provider, the remaining-days button replaces both; otherwise the premium button
     * shows to non-subscribers. It needs companionFragmentView, which TodayItemFragment sets when
     * it builds page 0.
     */
    @SuppressLint("LongLogTag")
    private fun checkBtnVisibility() {
        // Search starts visible here and the branches below may hide it again.
        companionFragmentView!!.findViewById<RelativeLayout>(R.id.btn_search).visibility = View.VISIBLE

        if (ZenAdsManager.getInstance().showTodayTopSlimBanner) {
            companionFragmentView!!.findViewById<View>(R.id.btn_seja_premium).visibility = View.GONE
            if (ZenAdsManager.getInstance().showTodayTopBanner) {
                companionFragmentView!!.findViewById<RelativeLayout>(R.id.btn_search).visibility = View.GONE
            }
        } else if (UserManager.getInstance().isZenReferralProvider){
            Log.i(logTag, "checkBtnVisibility")
            val lang = UserManager.getInstance().getDefaultLanguage(mContext)
            val inviteFeatureInfoDays = mContext!!.resources.getString(R.string.invite_feature_info_days)
            // The label prefix is the first word of invite_feature_info_days for language "es" and
            // the first two words otherwise; for a text of words "W1 W2 W3 W4" that gives [W1,
            // W2], or [W1] for "es".
            val splittedListWithLanguage = inviteFeatureInfoDays.split(" ").toList().subList(0, if (lang == "es") 1 else 2)
            val replacementMap = KotlinUtils.getReplacementMap(mContext!!)

            companionFragmentView!!.findViewById<RelativeLayout>(R.id.btn_search).visibility = View.GONE
            companionFragmentView!!.findViewById<View>(R.id.btn_seja_premium).visibility = View.GONE
            companionFragmentView!!.findViewById<View>(R.id.btn_zenreferral_remaining_days).visibility = View.VISIBLE
            // The map is also stored on MainActivity so other screens can read the same expiration
            // figures.
            val expirationDaysMap = KotlinUtils.getExpirationDays()
            if (companionActivity != null) {
                (companionActivity as MainActivity?)!!.expirationDaysMap = expirationDaysMap
            }
            // The "expirationDaysAmmount" entry is turned into text and parsed, so it has to hold
            // an integer.
            val expirationDays = expirationDaysMap["expirationDaysAmmount"].toString().toInt()
            // Taking the same sub-list again keeps the same words; they are joined with spaces and
            // a trailing space is added, so [W1, W2] becomes "W1 W2 ".
            val newStringWithLang = String.format("%s%s",splittedListWithLanguage.subList(0, if (lang == "es") 1 else 2).joinToString(" "), " ")


            companionFragmentView!!.findViewById<View>(R.id.btn_zenreferral_remaining_days).findViewById<TextView>(R.id.tv_remaining_days_label).text = newStringWithLang
            // Fills the count text next to the label set just above.
            setExpirationDays(expirationDays, inviteFeatureInfoDays, replacementMap)
            companionFragmentView!!.findViewById<View>(R.id.btn_zenreferral_remaining_days).setOnClickListener {
                Nav.goToActivityWithMap(companionActivity, InviteFriendsWinActivity::class.java, null)
            }
            // Reports this tab as ready to MainActivity under the key "tabToday".
            if (companionActivity is MainActivity) {
                (companionActivity as MainActivity).setReady("tabToday")
            }

            // invitePointsListener lives in the companion, so this check holds across TabToday
            // instances until onDetach clears it.
            if (invitePointsListener == null) { // To not create multiple listeners
                setPointsListener(expirationDays, inviteFeatureInfoDays, replacementMap)
            }
        } else {
            // The click listener is removed so the hidden referral button no longer opens the
            // invite screen.
            companionFragmentView!!.findViewById<View>(R.id.btn_zenreferral_remaining_days).setOnClickListener(null)
            companionFragmentView!!.findViewById<View>(R.id.btn_zenreferral_remaining_days).visibility = View.GONE
            companionFragmentView!!.findViewById<View>(R.id.btn_seja_premium).visibility = if (My.isSubscriber) View.GONE else View.VISIBLE
            if (companionActivity is MainActivity) {
                (companionActivity as MainActivity).setReady("tabToday")
            }
        }
    }

    /**
     * Builds the count text as the day number followed by the part of inviteFeatureInfoDays after
     * replacementMap["limit"]; for exactly one day, every replacementMap["delimiter"] in that part
     * is swapped for replacementMap["replacement"]. With 5 days and T as the text after the limit,
     * the result is "5" + T; zero or negative counts show "0" + T. All three map keys are
     * required.
     */
    internal fun setExpirationDays(expirationDays: Int, inviteFeatureInfoDays: String, replacementMap: HashMap<String, String>) {
        val newString: String
        if (expirationDays > 0) {
            val stringAmountDays = expirationDays.toString()
            val stringToChange: String
            stringToChange = if (expirationDays == 1) {
                inviteFeatureInfoDays.substringAfter(replacementMap["limit"]!!).replace(replacementMap["delimiter"]!!, replacementMap["replacement"]!!)
            } else {
                inviteFeatureInfoDays.substringAfter(replacementMap["limit"]!!)
            }
            newString = String.format("%s%s", stringAmountDays,stringToChange)
        } else {
            newString = String.format("%s%s", "0",inviteFeatureInfoDays.substringAfter(replacementMap["limit"]!!))
        }
        companionFragmentView!!.findViewById<View>(R.id.btn_zenreferral_remaining_days).findViewById<TextView>(R.id.tv_remaining_days_ammount).text = newString
        // Invalidation and relayout are posted to the UI thread, since this method is also reached
        // from the points listener callback.
        companionActivity?.runOnUiThread {
            companionFragmentView!!.findViewById<View>(R.id.btn_zenreferral_remaining_days).findViewById<TextView>(R.id.tv_remaining_days_ammount).invalidate()
            companionFragmentView!!.findViewById<View>(R.id.btn_zenreferral_remaining_days).findViewById<TextView>(R.id.tv_remaining_days_ammount).requestLayout()
        }
        Log.i(logTag, "PointsListener, newString: " + newString)
    }

    /**
     * Registers a points listener for the current user through KotlinUtils and keeps its
     * registration in the companion. With no uid it returns and leaves invitePointsListener null,
     * so a later checkBtnVisibility tries again.
     */
    @SuppressLint("LongLogTag")
    private fun setPointsListener(expirationDays: Int, inviteFeatureInfoDays: String, replacementMap: HashMap<String, String>) {
        Log.i(logTag, "SetPointsListener")
        val uid = UserManager.getInstance().uid ?: return
        invitePointsListener = KotlinUtils.setPointsListener(uid, object : KotlinUtils.Companion.InvitePointsCallback {
            override fun done(points: Int?) {
                // The reported points are not used; the day count is recomputed from
                // KotlinUtils.getExpirationDays and compared with the count captured when the
                // listener was set, not with the one last shown.
                val newExpirationDays = KotlinUtils.getExpirationDays()["expirationDaysAmmount"].toString().toInt()
                if (newExpirationDays != expirationDays) {
                    setExpirationDays(newExpirationDays, inviteFeatureInfoDays, replacementMap)
                    updateTabProfileExpirationDate()
                }
            }
        })
    }

    /**
     * Refreshes the profile tab's expiration date and user data through MainActivity.fragment5; a
     * missing activity, a different fragment type or any exception from those calls is caught and
     * logged, so the refresh is best effort.
     */
    internal fun updateTabProfileExpirationDate() {
        try {
            val fragment: TabProfile = (companionActivity as MainActivity).fragment5 as TabProfile
            fragment.updateExpirationDate()
            fragment.onUserLoad()
        } catch (e: Exception) {
            run {
                Log.i(logTag, "Could not updateTabProfileExpirationDate")
            }
        }
    }

    /**
     * Two stacked layers form the background: bg2 shows the gradient at indexColors fully opaque,
     * and bg shows the next gradient at opacity alphaBg, so raising alphaBg by 0.1 per forward
     * page fades the next color in. onPageSelected calls this before it updates constant and
     * alphaBg, so each call uses the direction and opacity from the previous page change.
     */
    private fun setBackgroundGradientColor() {
        val utils = Utils()
        var gradientBg = utils.setGradientDrawable(indexColors, mContext!!, GradientDrawable.Orientation.TOP_BOTTOM, false)["gradient_drawable"] as GradientDrawable
        // On a backward swipe with alphaBg between 0.9 and 1, the base color steps back one index,
        // wrapping from -1 to the last color of colorsA.
        if (alphaBg >= BigDecimal.valueOf(0.9) && alphaBg <= BigDecimal.valueOf(1)) {
            if (constant < 0) {
                indexColors += constant
                if (indexColors < 0) {
                    indexColors = mContext!!.resources.getStringArray(R.array.colorsA).size - 1
                }
                val utils2 = Utils()
                gradientBg = utils2.setGradientDrawable(indexColors, mContext!!, GradientDrawable.Orientation.TOP_BOTTOM, false)["gradient_drawable"] as GradientDrawable
            }
        }
        val nextIndex = indexColors + 1
        // Wraps past the last color to 0; with five colors and indexColors 4, the next gradient
        // uses index 0.
        val nextNextIndex = if (nextIndex > mContext!!.resources.getStringArray(R.array.colorsA).size - 1) 0 else nextIndex
        val utils3 = Utils()
        val gradientBgNext: GradientDrawable = utils3.setGradientDrawable(nextNextIndex, mContext!!, GradientDrawable.Orientation.TOP_BOTTOM, false)["gradient_drawable"] as GradientDrawable

        rootView!!.findViewById<RelativeLayout>(R.id.bg2).background =  gradientBg
        rootView!!.findViewById<RelativeLayout>(R.id.bg2).alpha = 1F

        rootView!!.findViewById<RelativeLayout>(R.id.bg).background =  gradientBgNext
        rootView!!.findViewById<RelativeLayout>(R.id.bg).alpha = alphaBg.toFloat()
        // alphaBg is a BigDecimal so ten steps of 0.1 add up to exactly 1.0, where doubles would
        // reach 0.9999999999999999 and never pass this check; the >= operator compares values, so
        // 1.0 and 1 are equal here.
        if (alphaBg >= BigDecimal.valueOf(1) && constant > 0) {
            // When the top layer is fully shown on a forward swipe, it becomes the new base:
            // opacity goes back to 0, bg2 takes the next gradient and the index advances, wrapping
            // to 0 after the last color.
            alphaBg = BigDecimal.ZERO
            rootView!!.findViewById<View>(R.id.bg2).background = gradientBgNext
            indexColors = if (indexColors + constant <= mContext!!.resources.getStringArray(R.array.colorsA).size - 1) indexColors + constant else 0
            rootView!!.findViewById<RelativeLayout>(R.id.bg).alpha = alphaBg.toFloat()
        }
    }

    /**
     * Returns the page-0 background: the momento zen gradient when that feature is available and
     * zmToday is loaded, otherwise today's gradientA and gradientB, with a on top when priority
     * equals 1 and b on top in every other case. Returns null when neither source is present.
     */
    private fun returnTodayColors(): GradientDrawable? {
        if (MomentoZenManager.getInstance().isAvailable(mContext!!) && zmToday != null) {
            val a = Utils.hexColor(zmToday!!["gradient_a"].toString())
            val b = Utils.hexColor(zmToday!!["gradient_b"].toString())
            return GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(b, a))
        }
        if (today != null && today!!["gradientA"] != null) {
            val a = Utils.hexColor(today!!["gradientA"].toString())
            val b = Utils.hexColor(today!!["gradientB"].toString())
            return if ((today!!["priority"] != null) && (today!!["priority"] == 1)) GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(a, b)
            ) else GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(b, a)
            )
        }
        Log.i(TAG, "returnTodayColors today == null")
        return null
    }

    /**
     * Shows the today gradient on the base layer and hides the top layer by resetting alphaBg to
     * 0, so the next forward page starts its fade from zero; when there are no colors the current
     * background is left as it is.
     */
    private fun setTodayColorsForFirstPage() {
        val colors: GradientDrawable? = returnTodayColors()
        if (colors != null) {
            alphaBg = BigDecimal.ZERO
            rootView!!.findViewById<RelativeLayout>(R.id.bg).alpha = alphaBg.toFloat()
            rootView!!.findViewById<View>(R.id.bg2).background = colors
        } else {
            Log.i(logTag, "setTodayColorsForFirstPage FAILED")
        }
    }

    @SuppressLint("LongLogTag")
    fun checkTodayCache(activity: Activity?) {
        if (!isAdded) {
            return
        }
        val lang = UserManager.getInstance().getDefaultLanguage(mContext)
        val cacheMap = Cache.getInstance().getMap("$lang-offline_today_uid_" + UserManager.getInstance().uid)
        // With a null argument the hosting activity is used instead, so later callbacks have an
        // activity for alerts and navigation.
        mActivity = if (activity == null && isAdded) this.requireActivity() else activity
        if (UserManager.getInstance().isNetworkAvailable(activity)) {
            when {
                cacheMap != null -> {
                    loadCachedTodayInfo(cacheMap as HashMap<String, Any>, lang)
                }
                else -> loadCachedTodayInfo(null, lang)
            }
        } else {
            when {
                cacheMap != null -> {
                    loadCachedTodayInfo(cacheMap as HashMap<String, Any>, lang)
                }
            }
        }
    }
    /**
     * Loads the momento zen content first and stores it in zmToday, which may be null, so the card
     * can be chosen before the layout is built; loadCache runs from the success callback and from
     * nowhere else.
     */
    private fun loadCachedTodayInfo(cacheMap: HashMap<String, Any>?, lang: String) {
        momentoZenManager.getMomentoZenContent(mContext!!, object : MomentoZenManager.Callback {
            override fun success(content: HashMap<String, Any>?) {
                zmToday = content
                loadCache(cacheMap, lang)
            }
        })
    }

    /**
     * Three cases: a pending goal-set flag for the current uid removes the flag and fetches a
     * fresh offer even when a cache exists; a missing cache fetches as well; otherwise the cached
     * map becomes todayInfo, its "today" entry becomes today when it is a map (null otherwise),
     * and the layout is built.
     */
    internal fun loadCache(cacheMap: HashMap<String, Any>?, lang: String) {
        // The flag holds the uid it was set for, so a flag left for another user stays in the
        // cache and does not trigger a fetch.
        val shouldFetchTodayOnGoalSet = Cache.getInstance()["shouldFetchTodayOnGoalSet"] as String?
        if (shouldFetchTodayOnGoalSet != null && shouldFetchTodayOnGoalSet == UserManager.getInstance().uid) {
            Cache.getInstance().remove("shouldFetchTodayOnGoalSet")
            populateTodayOffer()
        } else if (cacheMap == null) {
            populateTodayOffer()
        } else {
            todayInfo = cacheMap
            companionTodayOfferInfo = cacheMap!!
            today = if (todayInfo!!["today"] is HashMap<*,*>) todayInfo!!["today"] as HashMap<String, Any> else null
            createLayout()
        }
    }
    @SuppressLint("LongLogTag")
    internal fun populateTodayOffer() {
        Log.i(logTag, "populateTodayOffer, shouldCallTodayFunction: " + shouldCallTodayFunction)

        UserManager.getInstance().isZenReferralProvider

        // The flag is cleared before the call starts, and the failure and cancel listeners set it
        // back so a retry is possible.
        if (shouldCallTodayFunction && UserManager.getInstance().uid != null) { // Prevent multiple simultaneous function calls
            shouldCallTodayFunction = false
            val parameters = HashMap<String, Any>()
            try {
                parameters["uid"] = UserManager.getInstance().uid!!
            } catch (e: Exception) {
                Log.i(logTag, "UserManager.getInstance().uid == null")
            }
            val lang = UserManager.getInstance().getDefaultLanguage(mContext)
            val timeZoneID = TimeZone.getDefault().id
            parameters["timezone"] = timeZoneID
            parameters["language"] = lang
            // The install date is stored per language and uid the first time this runs and reused
            // on later calls, formatted as yyyy-MM-dd.
            var installDate: String? = Cache.getInstance()["$lang-install_date-uid:" + UserManager.getInstance().uid] as String?
            if (installDate == null) {
                val calendar = Calendar.getInstance()
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                installDate = simpleDateFormat.format(calendar.time)
                Cache.getInstance().save("$lang-install_date-uid:" + UserManager.getInstance().uid, installDate!!)
            }
            parameters["install_date"] = installDate
            FirebaseFunctions.getInstance()
                .getHttpsCallable("todayV3")
                .call(parameters)
                .addOnSuccessListener { result ->
                    if (result.data != null) {
                        // The callable's result is taken as a map; its "today" entry drives the
                        // card and the gradients.
                        todayInfo = result.data as HashMap<String, Any>
                        Log.i(logTag, "today: $todayInfo")
                        companionTodayOfferInfo = todayInfo!!
                        if (todayInfo != null && todayInfo!!["today"] != null) {
                            today = todayInfo!!["today"] as HashMap<String, Any>
                            // Clearing the stopped flag lets the createLayout call below build the
                            // pages.
                            isMainActivityStopped = false
                        }
                        // Saved under the key checkTodayCache reads, so a later launch, including
                        // one without network, can show the same offer.
                        Cache.getInstance().save("$lang-offline_today_uid_" + UserManager.getInstance().uid, todayInfo as Map<String, Any>?)
                    } else if (today == null) {
                        // The tag check keeps a second internet alert from being added while one
                        // is already shown.
                        if (mActivity!!.findViewById<View>(R.id.main_content).findViewWithTag<View>("internetAlert") == null) {
                            Utils.showInternetAlert(mActivity!! as Context, rootView!!.findViewById<View>(R.id.linearLayout_main_content) as RelativeLayout)
                        }
                    }
                    // Runs after both the data and the no-data paths, so the pages are still built
                    // from whatever today holds.
                    createLayout()
                }
                .addOnFailureListener { e ->
                    Log.i(logTag, "FirebaseFunctions Today onFailure: " + e.message)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // Re-arms the guard so the next onResume, onUserLoad or list update can call
                    // todayV3 again.
                    shouldCallTodayFunction = true
                    if (isAdded && UserManager.getInstance().isNetworkAvailable(mActivity)) {
                        Log.i(logTag, "FirebaseFunctions Today onFailure: isAdded && isNetworkAvailable")
                        when {
                            UserManager.getInstance().uid != null -> {
                                Log.i(logTag, "FirebaseFunctions Today onFailure: " + e.message)
                                val cacheMap = Cache.getInstance().getMap("$lang-offline_today_uid_" + UserManager.getInstance().uid)
                                when {
                                    cacheMap != null -> {
                                        Log.i(logTag, "FirebaseFunctions Today onFailure: cacheMap != null")
                                        loadCachedTodayInfo(cacheMap as HashMap<String, Any>, lang)
                                    }
                                    else -> {
                                        Log.i(logTag,"FirebaseFunctions Today onFailure: cacheMap == null")
                                        // onUserLoad proceeds only when the app is prepared, so
                                        // marking "user_logged" as prepared lets it restart the
                                        // populate chain.
                                        AppManager.getInstance().setPrepared("user_logged")
                                        onUserLoad()
                                    }
                                }
                            }
                            else -> {
                                Log.i(logTag,"FirebaseFunctions Today onFailure: UserManager.getInstance().uid == null")
                            }
                        }
                    } else {
                        Log.i(logTag, "FirebaseFunctions Today onFailure: !isAdded || !isNetworkAvailable")
                    }
                }.addOnCanceledListener {
                    // As on failure, the guard is re-armed and a cached offer, if any, is shown
                    // instead.
                    shouldCallTodayFunction = true
                    Log.i(logTag, "Cancelled by the user")
                    FirebaseCrashlytics.getInstance().log("FirebaseFunctions Today Cancelled by the user")
                    if (isAdded && UserManager.getInstance().isNetworkAvailable(mActivity)) {
                        when {
                            UserManager.getInstance().uid != null -> {
                                val cacheMap = Cache.getInstance().getMap("$lang-offline_today_uid_" + UserManager.getInstance().uid)
                                when {
                                    cacheMap != null -> {
                                        loadCachedTodayInfo(cacheMap as HashMap<String, Any>, lang)
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }


    /**
     * Inflates a new root view into the companion and registers for application resumes. The pager
     * and its callback still held in the companion belong to an earlier view, so the old adapter
     * is refreshed and both references are dropped before createAdapter binds the new pager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.tab_today, container, false)
        val config = resources.configuration
        ((activity?.application) as MyApplication).addOnResumeListener(this)
        val smallestScreenWidthDp = config.smallestScreenWidthDp
        val densityDpi = config.densityDpi
        // Only logs whether the smallest width and the density are both below 600; nothing else
        // depends on it.
        if (smallestScreenWidthDp < 600 && densityDpi < 600) {
            Log.i(logTag, "O dispositivo pertence à categoria layout-small.")
        } else {
            Log.i(logTag, "O dispositivo não pertence à categoria layout-small.")
        }
        if (todayViewPager != null) {
            try {
                if (todayViewPager!!.adapter != null) {
                    todayViewPager!!.adapter!!.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                run {
                    Log.i(logTag, "Could not notifyDataSetChanged on todayViewPager.adapter")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }

            pageListener?.let { todayViewPager!!.unregisterOnPageChangeCallback(it) }
            pageListener = null
            todayViewPager = null
        }
        // An empty list rather than null lets populate see isEmpty and shuffle a new list, and
        // keeps getItemCount from failing before the quotes arrive.
        listQuotes = ArrayList()
        return rootView
    }

    /**
     * Drops the loaded offer and the built flag so the next resume loads and builds again, and
     * resets the back-button flag.
     */
    override fun onStop() {
        UserManager.getInstance().isZenReferralProvider
        todayInfo = null
        layoutCreated = false
        MyApplication.backButtonPressed = false
        super.onStop()
    }


    @SuppressLint("LongLogTag")
    override fun onResume() {
        super.onResume()
        Log.i(logTag, "onResume isAdded: " + isAdded + " " + todayInfo)
        layoutCreated = false
        isMainActivityStopped = false
        mContext = mActivity
        companionActivity = mActivity

        // Makes the next createLayout clear layoutCreated before building.
        shouldRecreatelayout = true
        shouldCallTodayFunction = true
        (activity as MainActivity).setUserUpdatedToZenReferral(false)
        if (UserManager.getInstance().uid != null) {
            onUserLoad()
        }

        ((activity?.application) as MyApplication).addOnResumeListener(this)
        if ((activity as MainActivity).active == this && !MyApplication.backButtonPressed) {
            ZenAdsManager.getInstance().updateTodayAdsIfNeeded(false)
        }
        MyApplication.becomeActive = false
    }

    /**
     * Called for application-level resumes; the ads are refreshed once this tab's page-0 view
     * exists and the resume was not caused by the back button.
     */
    override fun onResumeLifecycle() {
        if (isAdded && companionFragmentView != null && !MyApplication.backButtonPressed) {
            ZenAdsManager.getInstance().updateTodayAdsIfNeeded(false)
        }
    }

    /**
     * Runs when the tab is selected: refreshes the pager, returns to the highlight page, reapplies
     * the current quote list and refreshes the ads; it does nothing before a pager exists or while
     * the fragment is not added.
     */
    fun onSelected() {
        Log.i(logTag, "onSelected, isAdded: $isAdded")
        if (todayViewPager != null && isAdded) {
            try {
                todayViewPager!!.adapter?.notifyDataSetChanged()
                adapter?.updateListQuotes(listQuotes)
            } catch (e: Exception) {
                run {
                    Log.i(logTag, "Could not notifyDataSetChanged on todayViewPager.adapter")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            // Each selection of the tab shows page 0 again, whatever page was open before.
            todayViewPager!!.setCurrentItem(0)
            adapter?.updateListQuotes(listQuotes)
            ZenAdsManager.getInstance().updateTodayAdsIfNeeded(false)
        }

    }
    /**
     * When MainActivity flags the user as just updated to referral, only the buttons are
     * refreshed. Otherwise, with the fragment added and the app prepared, it clears "user_logged",
     * resets the built flag, refreshes the pager and starts populate; if those conditions fail,
     * referral providers still get their buttons refreshed.
     */
    fun onUserLoad() {
        Log.i(logTag, "onUserLoad, appIsPrepared: " + AppManager.getInstance().appIsPrepared() + ", isAdded: " + isAdded + ", isSubscriber: " + My.isSubscriber)
        val userUpdatedToZenReferral = if (activity != null) (activity as MainActivity).isUserUpdatedToZenReferral else false
        Log.i(logTag, "onUserLoad, userUpdatedToZenReferral: $userUpdatedToZenReferral")
        if (!userUpdatedToZenReferral) {
            if (isAdded && AppManager.getInstance().appIsPrepared()) {
                AppManager.getInstance().removeKey("user_logged")
                layoutCreated = false
                if (todayViewPager != null) {
                    try {
                        todayViewPager!!.adapter?.notifyDataSetChanged()
                    } catch (e: Exception) {
                        Log.i(logTag + " onSelected", e.message.toString())
                    }
                }
                Log.i(logTag, "onUserLoad, userUpdatedToZenReferral: $currentPage $isMainActivityStopped")

                // currentPage is updated by the page callback; populate runs while page 0 is shown
                // and the host is not stopped, so a user reading later quotes is not sent back.
                if (currentPage == 0 && !isMainActivityStopped) {
                    Log.i(logTag, "onUserLoad, userUpdatedToZenReferral: populate")
                    populate()
                }
            } else {
                Log.i(logTag, "onUserLoad TabToday !isAdded || !appIsPrepared")
                if (UserManager.getInstance().isZenReferralProvider) checkBtnVisibility()
            }
        } else {
            checkBtnVisibility()
        }
    }

    /**
     * Returns a random order of the given quotes by drawing a random index, appending that element
     * and removing it from the source until the source is empty; for [A, B, C], drawing 1 then 0
     * then 0 gives [B, A, C]. The given list ends up empty, and null or empty input yields an
     * empty list.
     */
    private fun randList(myList: MutableList<ContentData>?): List<ContentData> {
        val newList = ArrayList<ContentData>()
        if (myList != null && myList.isNotEmpty()) {
            while (!myList.isEmpty()) {
                val valor = Random().nextInt(myList.size)
                newList.add(myList[valor])
                myList.removeAt(valor)
            }
        }
        return newList
    }
    /**
     * Sets the share button once quotes exist: the quote at the current page has its formatted
     * lines and author stored in My.sharedPhrase before ShareActivity opens, and a quote without
     * "text" leaves the previous phrase in place.
     */
    fun setEvents() {
        if (listQuotes != null && listQuotes!!.isNotEmpty()) {
            rootView!!.findViewById<View>(R.id.share).setOnClickListener {
                Log.i(logTag, "SHARE")
                if (listQuotes == null) return@setOnClickListener
                // Page index and quote index match, since page 0 also shows listQuotes[0] beneath
                // the highlight card.
                if (listQuotes!![currentPosition].has("text")) {
                    val phrase = listQuotes!![currentPosition].getList("formated") as ArrayList<String?>
                    phrase.add(listQuotes!![currentPosition].getString("author"))
                    My.sharedPhrase = phrase
                }
                Nav.goToActivity(mActivity, ShareActivity::class.java, false)
            }
        }
    }
    /**
     * Loads every document of "Content-Quotes-<lang>", hands them to Content.quotes, shuffles them
     * into listQuotes when the list is still empty, then continues with checkTodayCache. A
     * completion arriving after onDetach is dropped once and the stop flag is reset.
     */
    fun populate() {
        val lang = UserManager.getInstance().getDefaultLanguage(mContext)
        Log.i(logTag, "populateSubscriptionButton, My.isSubscriber: " + My.isSubscriber)
        val collectionName = "Content-Quotes-$lang"
        FirebaseFirestore.getInstance()
                .collection(collectionName)
                .get()
                .addOnCompleteListener { task: Task<QuerySnapshot> ->
                    if (!shouldStop) {
                        if (task.isSuccessful) {
                            Content.quotes(task.result!!.documents)
                            // Needs listQuotes set, as onCreateView does; a list that already has
                            // quotes keeps its order across repeated calls.
                            if (listQuotes!!.isEmpty()) {
                                listQuotes = randList(Content.quotes())
                            }
                            checkTodayCache(mActivity)
                        } else {
                            Log.i(logTag, "Error getting documents: ", task.exception)
                        }
                    } else shouldStop = false
                }
    }

    /**
     * Removes the application resume listener added in onCreateView and onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        val application = (activity?.application) as MyApplication
        application.removeOnResumeListener(this)
    }
    @SuppressLint("LongLogTag")
    override fun onDetach() {
        super.onDetach()
        Log.i(logTag, "onDetach")

        UserManager.getInstance().isZenReferralProvider
        layoutCreated = false
        todayInfo = null
        this@TabToday.shouldStop = true
        KotlinUtils.removePointsListener()
        invitePointsListener = null
    }
    /**
     * Keeps the host as mActivity when it is MainActivity and flushes pending child fragment
     * transactions, logging any exception they throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivity) {
            mActivity = context
        }
        try {
            childFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            Log.i(logTag, "onAttach e: " + e.localizedMessage)
        }
    }

    /**
     * Builds the pager once the offer data is ready: after a delay of 0 or 3000 ms it hides the
     * progress bar, binds the adapter, sets the share events and fades the share and more buttons
     * out. It does nothing when the fragment is not added or the host is stopped.
     */
    private fun createLayout() {
        Log.i(logTag, "createLayout() isAdded: $isAdded, isMainActivityStopped: $isMainActivityStopped")

        // No delay only once the current user's snapshot and goal are loaded
        var delay = 3000
        // The delay drops to 0 only when the loaded snapshot belongs to the current uid and holds
        // a goal.
        if (!UserManager.getInstance().isUserSnapshotNull && UserManager.getInstance().uid != null && UserManager.getInstance().uid == UserManager.getInstance().userSnapshot.key && UserManager.getInstance().getString("goal") != null) {
            delay = 0
        }
        if (!isAdded) {
            return
        }
        if (!isMainActivityStopped) {
            // A pending recreate request resets the built flag before the block is scheduled.
            if (shouldRecreatelayout) {
                layoutCreated = false
                shouldRecreatelayout = false
            }
            Utils.delay(delay) {
                Log.i(logTag, "!layoutCreated")
                layoutCreated = true
                if (isAdded) {
                    requireActivity().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                }
                shouldStop = false
                createAdapter()
                setEvents()
                if (isAdded) {
                    FadeOutAnimation(rootView!!.findViewById(R.id.more)).animate()
                    FadeOutAnimation(rootView!!.findViewById(R.id.share)).animate()
                }
            }
            // The flag is read right after scheduling, so it reflects an earlier build: an empty
            // quote list then starts populate, and otherwise the adapter receives the current
            // list.
            if (layoutCreated) {
                Log.i(logTag, "layoutCreated")
                if (listQuotes != null && listQuotes!!.isEmpty()) {
                    Log.i(logTag, "populate() from layoutCreated")
                    populate()
                } else {
                    adapter?.updateListQuotes(listQuotes)
                }
            }
        }
    }
    /**
     * State shared by every TabToday instance and by TodayItemFragment; it outlives view
     * recreation, so rootView and companionFragmentView hold the views of the latest build.
     */
    companion object {
        var rootView: View? = null
        private var zmCardView: View? = null
        private var todayCardView: View? = null
        private var TAG = "TabToday"
        var pageListener: ViewPager2.OnPageChangeCallback? = null
        private var invitePointsListener: ListenerRegistration? = null

        var companionFragmentView: View? = null
        var companionActivity: Activity? = null

        private var imageMomentoZen: ImageView? = null

        private var currentPage = 0
        var mContext: Context? = null
        private var fromAlpha = 1F

        private var companionTodayOfferInfo: HashMap<String, Any>? = null
        /**
         * Clears the loaded offer map; companionTodayOfferInfo keeps its value.
         */
        fun nullifyTodayOfferInfo() {
            todayInfo = null
        }

        // Set by the day-zero offer screen when it closes, so the offer is shown and populated
        // again.
        var shouldShowOffer = false
        var shouldFirstPopulateTodayOffer = false

        /** Milliseconds from todayMilliseconds until 23:59:00 of that day. */
        fun calculateTodayTimeLimit(todayMilliseconds: Long): Long {
            // For 23:00:00.000 the limit is 23:59:00.000, so the result is 59 minutes, 3,540,000
            // ms; an input after 23:59 gives a negative value.
            return calculateMidNightTimeLimit(todayMilliseconds) - todayMilliseconds
        }

        /** 23:59:00 of the given day in the default time zone. */
        fun calculateMidNightTimeLimit(todayTimeMilliseconds: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = todayTimeMilliseconds
            // Keeps the date of the input in the default time zone and sets the time to
            // 23:59:00.000; an input of 10:15:30.250 gives 23:59:00.000 of the same day.
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

        /**
         * Opacity of the top background layer, from 0 to 1 in steps of 0.1.
         */
        var alphaBg: BigDecimal = BigDecimal(0)
        /**
         * Direction of the last page change: 1 for forward or the same position, -1 for backward.
         */
        var constant = 1
        /**
         * Set by the delayed block in createLayout and cleared by onStop, onDetach, onResume and
         * onUserLoad.
         */
        var layoutCreated = false
        private var shouldRecreatelayout = true

        /**
         * Returns a new TabToday that is never attached, so its isAdded is false; callers use it
         * to reach code that works on the companion state.
         */
        fun getInstance(): TabToday {
            return TabToday()
        }

        /**
         * Pager of the latest root view; createAdapter sets it and onCreateView drops it when a
         * new view is inflated.
         */
        var todayViewPager: ViewPager2? = null
        /**
         * The whole offer response or cached map, while today holds its "today" entry and zmToday
         * holds the momento zen content.
         */
        private var todayInfo: HashMap<String, Any>? = null
        private var today: HashMap<String, Any>? = null
        private var zmToday: HashMap<String, Any>? = null
        private val momentoZenManager: MomentoZenManager = MomentoZenManager.getInstance()
        /**
         * Shuffled quotes; page n shows listQuotes[n], and TodayAdapter takes its item count from
         * this list.
         */
        var listQuotes: List<ContentData>? = null
        /**
         * Width of the main layout recorded after page 0 is built; a layout change to another
         * width resets the pager.
         */
        var widthMain = 0

        private var descriptionMomentoZen: TextView? = null
        private var durationMomentoZen: TextView? = null
        private var dateMomentoZen: TextView? = null
        private var playTitleMomentoZen: TextView? = null
        private var titleMomentoZen: TextView? = null
        private var authorMomentoZen: TextView? = null
        private var iconPlayMomentoZen: ImageView? = null
        private var avatarAuthorMomentoZen: ImageView? = null


        /**
         * Index into R.array.colorsA of the base gradient; TodayItemFragment sets it to the
         * palette color closest to today's gradientB.
         */
        var indexColors = 0
    }

    /**
     * One pager page, identified by the section number in its arguments; it reads the companion
     * state directly, with no reference to a TabToday instance.
     */
    class TodayItemFragment: Fragment() {
        private var fragmentView : View? = null
        /**
         * Whether the share button and reflections title have been faded in, so each fade runs
         * once per crossing of the scroll threshold.
         */
        private var visibleShare = false
        private val TAG = "TodayItemFragment"


        /**
         * Returns the plain quote layout when neither today nor zmToday is loaded. Page 0 swaps in
         * the highlight layout with buttons, the card and the scroll fade; then any page with a
         * quote gets the quote lines, the author and the banners.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val sectionNumber = requireArguments().getInt(ARG_SECTION_NUMBER)
            fragmentView = inflater.inflate(R.layout.fragment_today_quotes, container, false)

            if (today == null && zmToday == null) {
                Log.i(TAG, "onCreateView today == null, return")
                return fragmentView
            }
            when (sectionNumber) {
                0 -> {
                    // The pager spinner on the root view is hidden once page 0 has data to show.
                    rootView!!.findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE

                    fragmentView = inflater.inflate(R.layout.fragment_today, container, false)
                    // Published so checkBtnVisibility can reach this page's buttons.
                    companionFragmentView = fragmentView
                    fragmentView!!.findViewById<View>(R.id.btn_search).setOnClickListener { v: View? -> Nav.goToActivity(activity, SearchActivity::class.java, false) }

                    companionFragmentView!!.findViewById<View>(R.id.btn_seja_premium).setOnClickListener { v: View? ->
                        My.StartCheckoutCampaign = "Unlock All - Home"
                        My.paywallAnalyticsEvent = "Unlock on Home"
                        Nav.goToActivity(activity, SubscribeActivity::class.java, false)
                    }
                    fragmentView!!.findViewById<View>(R.id.btn_search).visibility = View.VISIBLE
                    // Search is hidden when both the top banner and the top slim banner are on.
                    if (ZenAdsManager.getInstance().showTodayTopBanner && ZenAdsManager.getInstance().showTodayTopSlimBanner) {
                        fragmentView!!.findViewById<View>(R.id.btn_search).visibility = View.GONE
                    }
                    // INVISIBLE keeps the premium button's space in the layout, unlike GONE.
                    if (My.isSubscriber) fragmentView!!.findViewById<View>(R.id.btn_seja_premium).visibility = View.INVISIBLE
                    todayCardView = fragmentView!!.findViewById(R.id.cardView3)
                    zmCardView = fragmentView!!.findViewById<CardView>(R.id.cardViewMomentoZen)
                    Utils.getCircularProgressDrawable(mContext!!)
                    // The momento zen card replaces the today card when the feature is available
                    // and its content is loaded.
                    if (momentoZenManager.isAvailable(mContext!!) && zmToday != null) {
                        fragmentView!!.findViewById<ConstraintLayout>(R.id.momentoZen).visibility = View.VISIBLE
                        fragmentView!!.findViewById<ConstraintLayout>(R.id.today).visibility = View.GONE
                        descriptionMomentoZen = fragmentView!!.findViewById(R.id.descriptionMomentoZen)
                        durationMomentoZen = fragmentView!!.findViewById(R.id.durationMomentoZen)
                        dateMomentoZen = fragmentView!!.findViewById(R.id.dateMomentoZen)
                        playTitleMomentoZen = fragmentView!!.findViewById(R.id.playTitleMomentoZen)
                        titleMomentoZen = fragmentView!!.findViewById(R.id.titleMomentoZen)
                        authorMomentoZen = fragmentView!!.findViewById(R.id.authorMomentoZen)
                        iconPlayMomentoZen = fragmentView!!.findViewById(R.id.iconPlayMomentoZen)
                        avatarAuthorMomentoZen = fragmentView!!.findViewById(R.id.avatarAuthorMomentoZen)
                        imageMomentoZen = fragmentView!!.findViewById(R.id.imageMomentoZen)
                        descriptionMomentoZen!!.text = zmToday!!["description"].toString()
                        // The duration is read as seconds and divided by 60 with integer division,
                        // so 605 shows as 10.
                        durationMomentoZen!!.text = (zmToday!!["duration"].toString().toInt() / 60).toString() + " minutos"

                        val locale = Locale.getDefault()
                        // release_date is parsed as a timestamp with a numeric zone offset and
                        // shown as day and month name; a parse failure leaves the date blank.
                        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale)
                        formatter.timeZone = TimeZone.getTimeZone("UTC")
                        var date: Date? = null
                        try {
                            date = formatter.parse(zmToday!!["release_date"].toString())
                            val format = SimpleDateFormat("d 'de' MMMM", Locale.getDefault())
                            dateMomentoZen!!.text = format.format(date)
                        } catch (e: Exception) {
                            dateMomentoZen!!.text = ""
                        }
                        // A gradient_a value without '#' gets one prefixed so Color.parseColor
                        // accepts it.
                        val withTag = if (zmToday!!["gradient_a"].toString().contains("#")) zmToday!!["gradient_a"].toString() else "#" + zmToday!!["gradient_a"]
                        playTitleMomentoZen!!.setTextColor(Color.parseColor(withTag))
                        iconPlayMomentoZen!!.setColorFilter(Color.parseColor(withTag))
                        titleMomentoZen!!.text = zmToday!!["name"].toString()
                        authorMomentoZen!!.text = zmToday!!["name_author"].toString()
                        Glide.with(mContext!!.applicationContext).load(zmToday!!["bg_square"].toString()).transition(DrawableTransitionOptions.withCrossFade()).error(ColorDrawable(ContextCompat.getColor(mContext!!.applicationContext, R.color.bgLabelDefault))).into(imageMomentoZen!!)
                        Glide.with(mContext!!.applicationContext).load(zmToday!!["cover_author"].toString()).circleCrop().error(ColorDrawable(ContextCompat.getColor(mContext!!.applicationContext, R.color.bgLabelDefault))).into(avatarAuthorMomentoZen!!)
                        // With no author cover the avatar is hidden.
                        if (zmToday!!["cover_author"].toString().isEmpty()) {
                            avatarAuthorMomentoZen!!.visibility = View.GONE
                        }
                        // Subscribers open the player with the momento zen item set on the
                        // manager; others go to the paywall with the blocked-content campaign.
                        fragmentView!!.findViewById<ConstraintLayout>(R.id.momentoZenHit).setOnClickListener { v: View? ->
                            Utils.analyticsEvents(activity, "app_action", "Today Open", "momento_zen", null)
                            if (My.isSubscriber) {
                                My.currentType = "meditate"
                                momentoZenManager.today = zmToday
                                Nav.goToActivity(activity, ContentPlayActivity::class.java, false)
                            } else {
                                My.StartCheckoutCampaign = "Blocked Content"
                                Nav.goToActivity(activity, SubscribeActivity::class.java, false)
                            }
                        }
                    } else {
                        fragmentView!!.findViewById<ConstraintLayout>(R.id.today).visibility = View.VISIBLE
                    }
                    Glide.with(mContext!!.applicationContext).load(today?.get("brandurl").toString()).error(ColorDrawable(ContextCompat.getColor(mContext!!.applicationContext, R.color.bgLabelDefault))).transition(DrawableTransitionOptions.withCrossFade()).into(fragmentView!!.findViewById<ImageView>(R.id.todayBrand))
                    Glide.with(mContext!!.applicationContext).load(today?.get("imageurl").toString()).placeholder(Utils.getCircularProgressDrawable(mContext!!)).transition(DrawableTransitionOptions.withCrossFade()).error(ColorDrawable(ContextCompat.getColor(mContext!!.applicationContext, R.color.bgLabelDefault))).transform(TopCenter()).into(fragmentView!!.findViewById<ImageView>(R.id.todayImage))
                    fragmentView!!.findViewById<TextView>(R.id.today_ballon).text = today?.get("text").toString()
                    val tooltip = fragmentView!!.findViewById<ConstraintLayout>(R.id.tooltip)
                    tooltip.post {
                        // Bobs the tooltip 10 px down and back over 3000 ms, reversing without
                        // end; it is posted so the starting translation is read after layout.
                        val animator = ObjectAnimator.ofFloat(tooltip, "translationY", tooltip.translationY, tooltip.translationY + 10, tooltip.translationY)
                        animator.duration = 3000
                        animator.repeatCount = ValueAnimator.INFINITE
                        animator.repeatMode = ValueAnimator.REVERSE
                        animator.start()
                    }
                    fragmentView!!.findViewById<TextView>(R.id.today_time).text = today?.get("time").toString()
                    // Items with a "url" are external links: label, play button and time are
                    // hidden, and a tap opens the browser instead of the content screen.
                    if (today != null && today!!.containsKey("url")) {
                        fragmentView!!.findViewById<TextView>(R.id.today_label).visibility = View.GONE
                        fragmentView!!.findViewById<ImageView>(R.id.today_play_btn).visibility = View.GONE
                        fragmentView!!.findViewById<TextView>(R.id.today_time).visibility = View.GONE
                    } else {
                        fragmentView!!.findViewById<TextView>(R.id.today_label).visibility = View.VISIBLE
                        fragmentView!!.findViewById<ImageView>(R.id.today_play_btn).visibility = View.VISIBLE
                        fragmentView!!.findViewById<TextView>(R.id.today_time).visibility = View.VISIBLE
                    }
                    fragmentView!!.findViewById<RelativeLayout>(R.id.todayHit).setOnClickListener { v: View? ->
                        if (today != null && today!!.containsKey("url")) {
                            Nav.openBrowser(activity, today!!["url"].toString())
                        } else {
                            // Without a url, the item is looked up by its "id" in Content and
                            // opened in ContentActivity.
                            Utils.analyticsEvents(activity, "app_action", "Today Open", today!!["id"].toString(), null)
                            Content.current(Content.find(today!!["id"].toString()))
                            Nav.goToActivity(activity, ContentActivity::class.java, false)
                        }
                    }
                    fragmentView!!.findViewById<View>(R.id.todayScrollView).setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                        Log.i(TAG, "mScrollY: " + scrollY)
                        // Opacity follows scroll: percentage is min(scrollY / 3, 100) / 100 with
                        // integer division, so scrollY 150 gives 0.5 and 300 or more gives 1; the
                        // card fades out as the quote fades in, and the quote stays at least 0.5
                        // opaque.
                        val percentage = (if ((scrollY / 3) > 100) 100 else scrollY / 3) / 100f
                        Log.i(TAG, "mScrollY toAlpha: $percentage")
                        // fromAlpha is also read by onPageSelected to decide whether returning to
                        // page 0 shows or hides the share and more buttons.
                        fromAlpha = 1 - percentage
                        var alphaContentAux = percentage
                        if (alphaContentAux < 0.5f) alphaContentAux = 0.5f
                        fragmentView!!.findViewById<LinearLayout>(R.id.quotesAction).alpha = alphaContentAux
                        fragmentView!!.findViewById<ConstraintLayout>(R.id.today).alpha = fromAlpha
                        fragmentView!!.findViewById<ConstraintLayout>(R.id.momentoZen).alpha = fromAlpha
                        fragmentView!!.findViewById<ConstraintLayout>(R.id.top_views).alpha = fromAlpha
                        fragmentView!!.findViewById<TodayTopBanner>(R.id.today_top_banner).alpha = fromAlpha
                        fragmentView!!.findViewById<TodayMiddleSlimBanner>(R.id.today_middle_slim_banner).alpha = fromAlpha
                        // The threshold sits near scrollY 210, where fromAlpha falls to 0.3;
                        // scrolling back above it fades share and the title out and refreshes the
                        // top buttons.
                        if (fromAlpha > 0.3f) {
                            if (visibleShare) {
                                visibleShare = false
                                FadeOutAnimation(rootView!!.findViewById<LinearLayout>(R.id.share)).animate()
                                FadeOutAnimation(rootView!!.findViewById<TextView>(R.id.tv_tit_reflexoes)).animate()
                                // A fresh instance works here because checkBtnVisibility reads the
                                // views and context held in the companion.
                                getInstance().checkBtnVisibility()
                            }
                        } else {
                            if (!visibleShare) {
                                visibleShare = true
                                FadeInAnimation(rootView!!.findViewById<LinearLayout>(R.id.share)).animate()
                                FadeInAnimation(rootView!!.findViewById<TextView>(R.id.tv_tit_reflexoes)).animate()
                            }
                        }
                    }
                    resizeForLargeLayouts()
                }
            }
            // Pages with no matching quote keep the plain layout.
            if (listQuotes == null || listQuotes!!.isEmpty() || listQuotes!!.size <= sectionNumber) {
                return fragmentView
            }
            // The tag "viewPager_<n>" lets code find a page's view by its section number.
            fragmentView!!.tag = "viewPager_$sectionNumber"
            val data = listQuotes!![sectionNumber]
            val quotesTitleTextView = fragmentView!!.findViewById<TextView>(R.id.tv_author)
            quotesTitleTextView.textSize = 15f
            quotesTitleTextView.alpha = 0.4f
            if (data.has("author")) {
                if (data.getString("author").isNotEmpty()) {
                    quotesTitleTextView.text = listQuotes!![sectionNumber].getString("author")
                } else {
                    quotesTitleTextView.setText(R.string.autor_desconhecido)
                }
            } else {
                quotesTitleTextView.setText(R.string.autor_desconhecido)
            }
            fragmentView!!.findViewById<View>(R.id.linha).alpha = 0.4f
            val quotesActionLayout = fragmentView!!.findViewById<LinearLayout>(R.id.quotesAction)
            // Lines starting with "#b" are bold at 24 sp with every "#b" removed; others are
            // regular at 18 sp. Each line is inserted at its own index below 5 dp of padding,
            // which is 10 px at density 2.
            for (i in 0 until data.getList("formated").size) {
                val item = data.getList("formated")[i] as String
                val tv = TextView(activity, null, 0, R.style.txtReflexao)
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.gravity = Gravity.CENTER_HORIZONTAL
                tv.layoutParams = lp
                tv.gravity = Gravity.CENTER_HORIZONTAL
                tv.setTextAppearance(R.style.txtReflexao)
                tv.setPadding(0, 0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt())
                if (item.startsWith("#b")) {
                    tv.textSize = 24f
                    tv.typeface = ResourcesCompat.getFont(mContext!!, R.font.visby_bold)
                    tv.text = item.replace("#b", "")
                } else {
                    tv.textSize = 18f
                    tv.typeface = ResourcesCompat.getFont(mContext!!, R.font.visby_regular)
                    tv.text = item
                }
                quotesActionLayout.addView(tv, i)
            }

            val today_top_slim_banner: TodayTopSlimBanner? = fragmentView!!.findViewById<TodayTopSlimBanner>(R.id.today_top_slim_banner)
            val today_middle_slim_banner: TodayMiddleSlimBanner? = fragmentView!!.findViewById<TodayMiddleSlimBanner>(R.id.today_middle_slim_banner)
            val today_top_banner: TodayTopBanner? = fragmentView!!.findViewById<TodayTopBanner>(R.id.today_top_banner)
            // The banners are built only when all three banner views exist in the inflated layout.
            if (today_top_slim_banner != null && today_middle_slim_banner != null && today_top_banner != null) {
                today_top_slim_banner.createTopSlimBannerIfNeeded(fragmentView!!)
                today_middle_slim_banner.createMiddleSlimBannerIfNeeded(fragmentView!!)
                today_top_banner.createTopBannerIfNeeded(fragmentView!!)
            }
            return fragmentView
        }

        /**
         * Swaps any earlier layout listener on the main view for a new one and records the width
         * after the next layout pass. When the width later differs from a nonzero recorded value,
         * the pager returns to page 0 and its pages are rebuilt.
         */
        private fun resizeForLargeLayouts() {
            layoutChangeListener?.let { rootView!!.findViewById<RelativeLayout>(R.id.main).removeOnLayoutChangeListener(it) }
            layoutChangeListener = View.OnLayoutChangeListener { _, _, _, right, _, _, _, _, _ ->
                if (widthMain.toString() != "0" && widthMain.toString() != right.toString()) {
                    todayViewPager?.setCurrentItem(0)
                    todayViewPager?.adapter?.notifyDataSetChanged()
                }
            }
            rootView!!.findViewById<RelativeLayout>(R.id.main).addOnLayoutChangeListener(layoutChangeListener)
            rootView!!.findViewById<RelativeLayout>(R.id.main).post {
                widthMain = rootView!!.findViewById<RelativeLayout>(R.id.main).width
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The page fragment is not retained across configuration changes.
            retainInstance = false
        }

        companion object {
            /**
             * The fragment argument representing the section number for a fragment.
             */
            private const val ARG_SECTION_NUMBER = "section_number"
            /**
             * Kept in the companion so a newly built page 0 can remove the listener added by the
             * previous one.
             */
            private var layoutChangeListener: View.OnLayoutChangeListener? = null

            /**
             * Stores the page number under ARG_SECTION_NUMBER, which onCreateView and onResume
             * read back.
             */
            fun newInstance(sectionNumber: Int): TodayItemFragment {
                val fragment = TodayItemFragment()
                val bundle = Bundle()
                bundle.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = bundle
                return fragment
            }
        }

        /**
         * On page 0 with a loaded today map, sets indexColors to the colorsA entry closest to
         * today's gradientB and asks for the cached offer when todayInfo is empty. On resume of
         * any page, todayInfo is then cleared.
         */
        override fun onResume() {
            super.onResume()
            if (isAdded) {
                if (requireArguments().getInt(ARG_SECTION_NUMBER) == 0 && today != null) {
                    val listCores = resources.getStringArray(R.array.colorsA)
                    val listaDeCores = listCores.map { Palette.PaletteColor(Color.parseColor(it)) }
                    val listaDeCoresReferencia: MutableList<Int> = ArrayList()
                    for (i in listCores.indices) {
                        listaDeCoresReferencia.add(Color.parseColor(listCores[i]))
                    }
                    val palette = Palette(listaDeCores)

                    // gradientB is parsed straight by Color.parseColor, so the stored value needs
                    // its '#' here.
                    val corParaComparar = Color.parseColor(today!!["gradientB"].toString())
                    val corMaisProxima = palette.findClosestPaletteColorTo(corParaComparar)
                    indexColors = listaDeCoresReferencia.indexOf(corMaisProxima)
                    if (todayInfo == null) {
                        try {
                            getInstance().checkTodayCache(requireActivity())
                        } catch (e: Exception) {
                            Log.i(TAG + " onResume", "getInstance().checkTodayOfferCache(): $e")
                        }
                    }
                }
                todayInfo = null
            }
        }
    }

    /**
     * Shows the first-page colors, moves the page callback from the old pager to the current one,
     * and sets the adapter once per instance; without the fragment added, the callback is
     * registered but no adapter is set.
     */
    private fun createAdapter() {
        setTodayColorsForFirstPage()
        try {
            // Throws when the pager or the callback is null; that case is caught and logged.
            todayViewPager!!.unregisterOnPageChangeCallback(pageListener!!)
        } catch (e: Exception) {
            Log.i(logTag, "Could not remove pageListener")
        }
        // Re-read from the current root view, since onCreateView may have replaced it.
        todayViewPager = rootView!!.findViewById(R.id.todayViewPager)
        if (todayViewPager != null) {
            todayViewPager!!.adapter?.notifyDataSetChanged()
        }
        // The callback is kept in the companion until the next onCreateView drops it. Its reads of
        // currentPosition, mActivity and logTag go to the instance that created it.
        if (pageListener == null) {
            pageListener = object : ViewPager2.OnPageChangeCallback() {
                // Page 0 shows or hides share and more depending on how far the card was scrolled,
                // refreshes the buttons and resets the background. Other pages step the
                // background, show share and more, and update direction and opacity for the next
                // change.
                override fun onPageSelected(position: Int) {
                    currentPage = position
                    Log.i(logTag, "pageSelected: $position, isAdded: $isAdded")
                    when (position) {
                        0 -> {
                            if (fromAlpha > 0) {
                                FadeOutAnimation(rootView!!.findViewById(R.id.share)).animate()
                                FadeOutAnimation(rootView!!.findViewById(R.id.more)).animate()
                            } else {
                                FadeInAnimation(rootView!!.findViewById(R.id.share)).animate()
                                FadeInAnimation(rootView!!.findViewById(R.id.more)).animate()
                            }
                            if (today != null && today!!["gradientA"] != null) {
                                checkBtnVisibility()
                            }
                            alphaBg = BigDecimal.valueOf(0.toDouble())
                            setTodayColorsForFirstPage()
                        }
                        else -> {
                            setBackgroundGradientColor()
                            rootView!!.findViewById<View>(R.id.share).visibility = View.VISIBLE
                            rootView!!.findViewById<View>(R.id.more).visibility = View.VISIBLE
                            // Comparing with the previous position gives the direction; an equal
                            // position counts as forward.
                            constant = if (position < currentPosition) {
                                -1
                            } else {
                                1
                            }
                            if (constant > 0) {
                                // Moving forward from page 0 through page 10 raises alphaBg from
                                // 0.1 to 1.0, and the next background step then promotes the top
                                // color to the base.
                                alphaBg = alphaBg.add(BigDecimal.valueOf(0.1))
                                if (position == 1) {
                                    // Page 1 logs "Reflections 1" and pages that are multiples of
                                    // 5 log "Reflections 5", on forward moves.
                                    Utils.analyticsEvents(
                                        mActivity,
                                        "app_action",
                                        "Reflections 1",
                                        null,
                                        null
                                    )
                                } else if (position % 5 == 0) {
                                    Utils.analyticsEvents(
                                        mActivity,
                                        "app_action",
                                        "Reflections 5",
                                        null,
                                        null
                                    )
                                }
                            } else {
                                // Moving backward lowers the opacity by 0.1, and at 0 or below it
                                // jumps to 0.9 to fade the previous color back in.
                                alphaBg = if (alphaBg <= BigDecimal.valueOf(0.0)) BigDecimal.valueOf(
                                    0.9
                                ) else alphaBg.add(
                                    BigDecimal.valueOf(-0.1)
                                )
                            }
                        }
                    }
                    // Stored after the direction check, which needs the old value.
                    currentPosition = position
                    if (listQuotes == null || listQuotes!!.isEmpty()) {
                        Log.i(logTag, "List vazio")
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            }
        }
        todayViewPager!!.registerOnPageChangeCallback(pageListener!!)
        if (!isAdded) {
            Log.i(logTag, "createAdapter !isAdded")
            return
        }

        try {
            if (adapter == null) { // Create the adapter only once
                adapter = TodayAdapter(requireActivity())
                todayViewPager!!.adapter = adapter
            }
        } catch (e: Exception) {
            Log.i(logTag, "Could not recreate Adapter")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    @SuppressLint("LongLogTag")
    private fun verifyIfShouldShowAnyView(mainActivity: MainActivity, withLog: Boolean): Boolean {
        var shouldShowAnyView = false

        if (withLog) Log.i(logTag, "verifyIfShouldShowAnyView: " +
                "\n !mainActivity.hasCalledInAppMessageFunction: " + !mainActivity.hasCalledInAppMessageFunction +
                "\n !mainActivity.isMainActivityPaused: " + !mainActivity.isMainActivityPaused +
                "\n !mainActivity.isMainActivityStopped: " + !mainActivity.isMainActivityStopped +
                "\n mainActivity.isMRegisterFragNull: " + mainActivity.isMRegisterFragNull +
                "\n mainActivity.isMGoalsFragNull: " + mainActivity.isMGoalsFragNull +
                "\n mainActivity.isMSellecAccFragNull: " + mainActivity.isMSellecAccFragNull +
                "\n mainActivity.isMInviteOfferFragNull: " + mainActivity.isMInviteOfferFragNull +
                "\n mainActivity.isMViralInviteFragNull: " + mainActivity.isMViralInviteFragNull +
                "\n Cache.getInstance()[\"intro_show\"] != null: " + (Cache.getInstance()["intro_show"] != null))
        // Only when the activity is visible, no modal fragment is open and the intro was already shown
        if (!mainActivity.isMainActivityPaused &&
            !mainActivity.isMainActivityStopped &&
            mainActivity.isMRegisterFragNull &&
            mainActivity.isMGoalsFragNull &&
            mainActivity.isMSellecAccFragNull &&
            mainActivity.isMInviteOfferFragNull &&
            mainActivity.isMViralInviteFragNull &&
            Cache.getInstance()["intro_show"] != null
        ) {
            shouldShowAnyView = true
        }
        return shouldShowAnyView
    }
    /**
     * Sends the uid to zenapp_invite_manager and opens the viral invite fragment when
     * show_modal_invite parses as true, ignoring case; failures are recorded in Crashlytics.
     */
    private fun callInviteManagerFunction(mainActivity: MainActivity) {
        val uid = UserManager.getInstance().uid
        Log.i(logTag, "callInviteManagerFunction, uid: " + uid)
        val data = hashMapOf(
            "uid" to uid
        )
        FirebaseFunctions.getInstance()
            .getHttpsCallable("zenapp_invite_manager")
            .call(data)
            .addOnCompleteListener { task: Task<HttpsCallableResult?> ->
                Log.i(logTag, "callInviteManagerFunction, task.isSuccessful: " + task.isSuccessful)
                if (task.isSuccessful) {
                    Log.i(logTag, "result: " + task.result!!.data)
                    if (task.result!!.data != null) {
                        val result = task.result!!.data as HashMap<String, Any?>
                        if (result["show_modal_invite"] != null && java.lang.Boolean.parseBoolean(result["show_modal_invite"].toString())) {
                            mainActivity.openInviteViralFrag()
                        }
                    }
                } else {
                    val e = task.exception
                    if (e != null) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error callInviteManagerFunction on TabToday: " + task.exception))
                        Log.i(logTag, "exception: " + task.exception)
                    }
                }
            }
    }

    /**
     * Requests one unread in-app message for the user and shows the first entry through
     * MainActivity when it has not expired, the goal check passes, no other view blocks it and it
     * is marked unread; failures are recorded in Crashlytics.
     */
    private fun callInAppMessageFunction(mainActivity: MainActivity) {
        val uid = UserManager.getInstance().uid
        Log.i(logTag, "callInAppMessageFunction, uid: " + uid)
        val data = hashMapOf(
            "uid" to uid,
            "limit" to 1,
            "only_unread" to true
        )
        FirebaseFunctions.getInstance()
            .getHttpsCallable("zenapp_inapp_message")
            .call(data)
            .addOnCompleteListener { task: Task<HttpsCallableResult?> ->
                Log.i(logTag, "callInAppMessageFunction, task.isSuccessful: " + task.isSuccessful)
                if (task.isSuccessful) {
                    Log.i(logTag, "result: " + task.result!!.data)
                    if (task.result!!.data != null) {
                        val result = task.result!!.data as HashMap<String, Any>
                        val dataList = result["data"] as List<HashMap<String, Any>?>?
                        if (dataList != null && dataList.isNotEmpty()) {
                            val entry = dataList[0]
                            var shouldShowInAppMessageGoalsCheck = false
                            // && binds tighter than ||, so this passes when the snapshot holds a
                            // goal, or when the cached "<uid>shouldShowGoalsFrag" equals "false".
                            if (UserManager.getInstance().userSnapshot != null && UserManager.getInstance().get("goal") != null || Cache.getInstance()[uid + "shouldShowGoalsFrag"] != null && Cache.getInstance()[uid + "shouldShowGoalsFrag"] == "false") {
                                shouldShowInAppMessageGoalsCheck = true
                            }
                            val expireData = entry?.get("expire_date") as HashMap<String, Any>?
                            val expireDate = expireData?.get("_seconds")
                            val now = Calendar.getInstance().timeInMillis
                            // expire_date holds seconds, converted to milliseconds to compare with
                            // now; 120 becomes 120000.
                            val expiresCal = if (expireDate != null) java.lang.Long.parseLong(expireDate.toString()) * 1000 else null
                            Log.i(logTag, "Today: $now, expires: $expiresCal")
                            if (expiresCal != null && expiresCal > now && shouldShowInAppMessageGoalsCheck && verifyIfShouldShowAnyView(mainActivity, true)) {
                                // A missing "read" value blocks the message, as does one that
                                // parses as true.
                                if (entry != null && entry["read"] != null && !java.lang.Boolean.parseBoolean(entry["read"].toString())) {
                                    mainActivity.startFlutterInAppMsgActivity(entry)
                                }
                            }
                        }
                    }
                } else {
                    val e = task.exception
                    if (e != null) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("Error callInAppMessageFunction on TabToday: " + task.exception))
                        Log.i(logTag, "exception: " + task.exception)
                    }
                }
            }
    }


    /**
     * Pager adapter whose item count follows the companion's quote list; as an inner class it
     * reads and updates this instance's flags.
     */
    inner class TodayAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int {
            return listQuotes!!.size
        }

        /**
         * When the fragment is added and verifyIfShouldShowAnyView passes, creating a page first
         * triggers the invite check once per uid, then the in-app message once per session when
         * MainActivity allows it; in every such case the customizing modal is hidden and
         * "user_logged" is removed.
         */
        override fun createFragment(position: Int): Fragment {
            if (isAdded) {
                val mainActivity: MainActivity = requireActivity() as MainActivity
                if (verifyIfShouldShowAnyView(mainActivity, false)) {
                    val uid = UserManager.getInstance().uid
                    if (!hasCalledInviteManagerFunctionForUid.contains(uid)) {
                        AppManager.getInstance().removeKey("user_logged")
                        mainActivity.hideVisibleCustomizingModal()
                        hasCalledInviteManagerFunctionForUid.add(uid)
                        callInviteManagerFunction(mainActivity)
                    } else if (!mainActivity.hasCalledInAppMessageFunction && mainActivity.shouldShowInAppMessageOnThisSession) {
                        AppManager.getInstance().removeKey("user_logged")
                        mainActivity.hideVisibleCustomizingModal()
                        mainActivity.hasCalledInAppMessageFunction = true
                        callInAppMessageFunction(mainActivity)
                    } else {
                        Log.i(logTag, "hideVisibleCustomizingModal from TabToday.getItem(): else")
                        AppManager.getInstance().removeKey("user_logged")
                        mainActivity.hideVisibleCustomizingModal()
                        verifyIfShouldShowAnyView(mainActivity, false)
                    }
                }
            }

            return TodayItemFragment.newInstance(position)
        }

        /**
         * Replaces the companion's quote list, marks the UI for update, re-arms the todayV3 guard
         * and rebuilds every page; exceptions from the refresh are ignored.
         */
        fun updateListQuotes(newlist: List<ContentData>?) {
            listQuotes = newlist
            UserManager.getInstance().shouldUpdateUI = true
            shouldCallTodayFunction = true
            Log.i(logTag, "notifyDataSetChanged updateListQuotes")
            try {
                notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
    }
}

/*
 * Fetches therapy promotion data from a Firebase callable function and shows it in profile and
 * banner views. One shared instance keeps the last result in therapyInfo, which handleResult
 * replaces on the UI thread. The populate methods dereference that field with !!, so they must run
 * only after a success callback. Every click handler logs an analytics event and then sends its
 * link through open.
 */
package br.com.lorderen.zen.services

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import br.com.lorderen.zen.R
import br.com.lorderen.zen.models.ContentData
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils
import br.com.lorderen.zen.zenads.ZenAdsWebViewActivity
import com.bumptech.glide.Glide
import com.google.firebase.functions.FirebaseFunctions
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TherapyInfoManager private constructor() {

    /**
     * Null until a call succeeds, and set back to null on any failure or inactive response. Click
     * listeners read it when clicked, not when bound, so they see whatever value is current at
     * that moment.
     */
    var therapyInfo: TherapyInfo? = null
    var TAG = "TherapyInfoManager"

    companion object {
        /**
         * Created eagerly, and the constructor is private, so every caller shares this one
         * instance and its therapyInfo.
         */
        val instance = TherapyInfoManager()
    }

    /**
     * Fills the schedule and doubts rows and makes their container visible, which requires
     * therapyInfo to be non-null.
     */
    fun populateTherapyInfosProfile(rootView: View, activity: Activity) {
        rootView.findViewById<TextView>(R.id.therapyScheduleTitle).text = therapyInfo!!.profileTherapySchedule.titleItem
        rootView.findViewById<TextView>(R.id.therapyDoubtsTitle).text = therapyInfo!!.profileTherapyDoubts.titleItem
        rootView.findViewById<View>(R.id.therapyInfoItem).visibility = View.VISIBLE

        rootView.findViewById<View>(R.id.btnTherapySchedule).setOnClickListener {
            Utils.analyticsEvents(activity, "app_action", "Therapy Profile Schedule Open", null, null)
            open(activity,  therapyInfo!!.profileTherapySchedule.urlItem)
        }

        rootView.findViewById<View>(R.id.btnTherapyDoubts).setOnClickListener {
            Utils.analyticsEvents(activity, "app_action", "Therapy Profile Doubts Open", null, null)
            open(activity, therapyInfo!!.profileTherapyDoubts.urlItem)
        }
    }

    fun populateTherapyBanner(rootView: View, activity: Activity, selected: ContentData) {
        val view = rootView.findViewById<View>(R.id.therapyBanner)
        view.visibility = View.VISIBLE
        // Glide loads the banner image asynchronously and ties the request to the activity's
        // lifecycle.
        Glide.with(activity).load(therapyInfo!!.bannerImage).into(view.findViewById<View>(R.id.therapyBannerImg) as ImageView)
        view.findViewById<TextView>(R.id.therapyBannerTitle).text = therapyInfo!!.bannerTitle
        view.findViewById<TextView>(R.id.therapyBannerDescription).text = therapyInfo!!.bannerDescription
        view.findViewById<TextView>(R.id.therapyBannerHighlight).text = therapyInfo!!.bannerHighlight
        view.findViewById<TextView>(R.id.therapyInfoText).text = therapyInfo!!.bannerButtonMoreText

        // The link text and icon take the selected content's colorB accent, so the banner matches
        // that content's theme.
        view.findViewById<TextView>(R.id.therapyInfoText).setTextColor(selected.getColor("colorB"))
        view.findViewById<ImageView>(R.id.therapyInfoImg).setColorFilter(selected.getColor("colorB"))

        view.findViewById<View>(R.id.therapyBannerCardView).setOnClickListener {
            Utils.analyticsEvents(activity, "app_action", "Therapy Banner Open", null, null)
            open(activity, therapyInfo!!.bannerUrlAction)
        }
        view.findViewById<View>(R.id.therapyInfo).setOnClickListener {
            Utils.analyticsEvents(activity, "app_action", "Therapy More Info Open", null, null)
            open(activity, therapyInfo!!.bannerButtonMoreAction)
        }
    }

    fun open(activity: Activity, link: String){
        // Cloud function links are shown in the in-app web view, others in the browser
        if(link.contains("cloudfunctions")) {
            var target = link
            // The {uid} placeholder is left unchanged when no user id is known. For example, with
            // uid abc, ...?id={uid} becomes ...?id=abc.
            if(target.contains("{uid}") && UserManager.getInstance().uid != null) {
                target = target.replace("{uid}", UserManager.getInstance().uid!!)
            }

            // Opens through MyApplication.mainActivity rather than the activity argument, and
            // passes the target as a single banner_target=... string.
            Nav.goToActivity(MyApplication.mainActivity, ZenAdsWebViewActivity::class.java, arrayOf("banner_target=$target"))
        }
        else{
            Nav.openBrowser(activity, link )
        }
    }

    /**
     * Runs the fetch in GlobalScope and suspends until it finishes through join. With no signed-in
     * uid it returns without calling either callback method.
     */
    suspend fun callTherapyInfoFunction(activity: Activity, callback: Callback) {
        GlobalScope.launch {
            val uid = UserManager.getInstance().uid ?: return@launch

            var partner = ""
            // Reads the cached offline subscription map. A missing map, a missing key or a
            // non-string value all give an empty provider name.
            val providerName = (Cache.getInstance().getMap("offline_subscriptionStatus") as? HashMap<String, Any>)?.get("providerName") as? String ?: ""
            if (My.isSubscriber) {
                partner = providerName
            }
            val language = LocaleManager().getLanguage()
            val params = hashMapOf("uid" to uid, "language" to (language ?: ""))

            // Only a subscriber whose provider is exactly Gympass W gets partner=gympass, and any
            // other case sends no partner key.
            if (partner == "Gympass W") {
                params["partner"] = "gympass"
            }

            handleResult(callFirebaseFunction("therapyInfoV2", params), callback, activity )

        }.join()
    }

    /**
     * Turns the Task listeners into a suspend call. A failure resumes with null, and so does a
     * success whose data is not a HashMap, so callers handle a single null case.
     */
    suspend fun callFirebaseFunction(name: String, params: HashMap<String, String>): HashMap<String, Any>? =
        suspendCoroutine { cont ->
            FirebaseFunctions.getInstance()
                .getHttpsCallable(name)
                .call(params)
                .addOnSuccessListener { cont.resume(it.data as? HashMap<String, Any>) }
                .addOnFailureListener { cont.resume(null) }
        }

    private fun handleResult(result: HashMap<String, Any>?, callback: Callback?, activity: Activity) {
        // Moves to the UI thread, so therapyInfo changes and callbacks happen on the thread that
        // touches views.
        activity.runOnUiThread {
            if (result != null) {
                val data = result["data"] as? HashMap<String, Any>
                // The payload counts only if data is a map whose active value is the Boolean true.
                // A missing flag or a string "true" counts as inactive, which clears therapyInfo
                // and reports error with an empty message.
                if (data == null || data["active"] as? Boolean != true) {
                    therapyInfo = null
                    callback?.error("")
                }
                else{
                    therapyInfo = TherapyInfo(data)
                    callback?.success()
                }
            } else {
                therapyInfo = null
                callback?.error("")
            }
        }
    }

    interface Callback {
        fun success()
        fun error(error: String)
    }
}

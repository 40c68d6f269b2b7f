/*
 * Collects app-wide helpers: immersive content setup, pixel conversion, analytics bundles and
 * events, Cloud Functions and Firestore calls, dialogs, toasts, the internet alert banner, and
 * HSL-based color shifts. Everything sits in the companion of an Application subclass, so its
 * fields are process-wide state. One progress dialog is shared by showProgressDialog,
 * dismissProgressDialog and createDynamicLink. The alert view is filled by createViewAlert and
 * cleared by the animateViewAlertUp overloads, and the invite points registration is set by
 * setPointsListener and cleared by removePointsListener. Color changes go from RGB to HSL, shift
 * the lightness, then convert back to RGB, and the delay helper posts on the calling thread's
 * Looper, which the alert animations rely on.
 */
package br.com.lorderen.zen.utils

import br.com.lorderen.zen.Cache
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat

import br.com.lorderen.zen.R
import br.com.lorderen.zen.models.Content
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager

import com.google.android.gms.analytics.Tracker
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult

import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin

import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Adds nothing to Application itself; every helper and shared field lives in the companion, so
 * callers reach them as KotlinUtils.name without an instance.
 */
class KotlinUtils : Application() {

    companion object {

        /**
         * Receives the invite points parsed in setPointsListener; done is called there only with a
         * non-null Int, once per snapshot that carries the field.
         */
        interface InvitePointsCallback {
            fun done(points: Int?)
        }

        /**
         * Reports the outcome of createDynamicLink as the text "DONE" or "ERROR"; "DONE" is sent
         * before the share sheet opens, so it does not mean the link was shared.
         */
        interface DynamicLinkCreationCallback {
            fun done(msg: String?)
        }

        private val TAG = "KotlinUtils"

        var trackerAnalytics: Tracker? = null

        // Invite points listener
        var invitePointsListener: ListenerRegistration? = null

        // Internet connectivity alert view
        var viewAlert: View? = null

        fun isTablet(context: Context): Boolean {
            // The infix and binds tighter than >=, so only the size bits are compared; both LARGE
            // and XLARGE screens count as tablets.
            return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        fun getGlideDefaultColorDrawable(context: Context): ColorDrawable {
            val color = ContextCompat.getColor(context, R.color.bgLabelDefault)
            return ColorDrawable(color)
        }

        /**
         * Decomposes to NFD so accented letters split into base letter plus combining mark, then
         * deletes every match of regexString. With "[^\\p{ASCII}]", "Meditação" becomes
         * "Meditacao". An invalid regex is recorded to Crashlytics and the literal text "null" is
         * returned instead of throwing.
         */
        fun normalizeString(valueToNormalize: String, regexString: String): String {
            return try {
                val temp: String = Normalizer.normalize(valueToNormalize, Normalizer.Form.NFD)
                temp.replace(regexString.toRegex(), "")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                "null"
            }
        }

        fun createDynamicLink(activity: Activity?, hashMap : HashMap<String, Any>, message : String? , dynamicLinkCreationCallback : DynamicLinkCreationCallback?) {
            // Both an activity and a signed-in uid are required; otherwise the callback gets
            // "ERROR" at once and no function call is made.
            if (activity != null && UserManager.getInstance().uid != null) {

                // The progress dialog is shared state; the completion listener dismisses it on
                // both success and failure before anything else runs.
                showProgressDialog(activity)

                FirebaseFunctions.getInstance()
                        .getHttpsCallable("zenapp_dynamic_link_create")
                        .call(hashMap)
                        .addOnCompleteListener { task: Task<HttpsCallableResult> ->
                            Log.i(TAG, "FirebaseFunctions zenapp_dynamic_link_create task.isSuccessful: " + task.isSuccessful)
                            dismissProgressDialog()
                            if (task.isSuccessful) {

                                dynamicLinkCreationCallback?.done("DONE")

                                val result = task.result
                                if (result?.data != null) {
                                    val data = result.data
                                    // The callable result is read as a map with a "dynamicLink"
                                    // entry; a missing entry leaves dynamicLink null, which %s
                                    // prints as "null" in the shared text.
                                    val map = data as HashMap<String, Any?>
                                    val dynamicLink: String? = if (map["dynamicLink"] == null) null else (map["dynamicLink"].toString())

                                    Log.i(TAG, "Invite link: $dynamicLink")
                                    var varMsg: String = if (message == null) activity.resources.getString(R.string.profile_invite_message) else message
                                    // Example: message "Join me" and link L give the three lines
                                    // "Zen App", "Join me", L; a null message falls back to the
                                    // profile_invite_message string.
                                    val finalMsg = String.format("%s%s%s%s%s", "Zen App", "\n", varMsg, "\n", dynamicLink)

                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.type = "text/plain"
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Zen App")
                                    intent.putExtra(Intent.EXTRA_TEXT, finalMsg)
                                    activity.startActivity(Intent.createChooser(intent, activity.resources.getString(R.string.share_quotes_button_label_share)))
                                }

                            } else {
                                // The callback is told before the alert is shown, and the
                                // exception, when present, is recorded to Crashlytics.
                                dynamicLinkCreationCallback?.done("ERROR")
                                alert(activity, activity.resources.getString(R.string.contact_title_error), activity.resources.getString(R.string.alert_generic_title))
                                if (task.exception != null) {
                                    Log.i(TAG, "error: " + task.exception)
                                    FirebaseCrashlytics.getInstance().recordException(task.exception!!)
                                }
                            }
                        }
            } else {
                dynamicLinkCreationCallback?.done("ERROR")
                FirebaseCrashlytics.getInstance().recordException(Exception("Activity is null on createDynamicLink"))
            }
        }

        /**
         * Picks the hex color strings at position from the colorsA and colorsB arrays, so position
         * must be a valid index in both. fromAtoB true gives [A, B] and false gives [B, A]. The
         * parsed ints go under "colors", and a GradientDrawable built from them goes under
         * "gradient_drawable"; orientation is passed on unchanged.
         */
        fun setGradientDrawable(position: Int, context : Context, orientation: GradientDrawable.Orientation?, fromAtoB : Boolean): HashMap<String, Any>
        {

            val colorsA: Array<String> = context.resources.getStringArray(R.array.colorsA)
            val colorsB: Array<String> = context.resources.getStringArray(R.array.colorsB)

            var colorsList: IntArray = if (fromAtoB)  {
                intArrayOf(Color.parseColor(colorsA[position]), Color.parseColor(colorsB[position]))
            } else {
                intArrayOf(Color.parseColor(colorsB[position]), Color.parseColor(colorsA[position]))
            }

            val map = HashMap<String, Any>()

            map["colors"] = colorsList
            map["gradient_drawable"]= GradientDrawable(
                    orientation,
                    colorsList
            )

            return map
        }

        /**
         * Turns on immersive layout before the content is set, so the view is laid out behind the
         * hidden navigation. The listener re-applies the same four flags whenever a visibility
         * change arrives with the FULLSCREEN bit clear. decorView must be non-null.
         */
        fun setContentView(activity: Activity, view: View?) {
            val decorView: View? = activity.window.decorView
            activity.window.decorView.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            decorView!!.setOnSystemUiVisibilityChangeListener { visibility: Int ->
                if (visibility and SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                    activity.window.decorView.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                }
            }
            activity.setContentView(view)
        }

        /**
         * Returns the words used to fill a "{days}" placeholder, under the keys limit, delimiter
         * and replacement, chosen by UserManager's default language. "en" and "es" have their own
         * words, and any other code gets DIAS and DIA. The map is built fresh on each call, so
         * callers may change it.
         */
        fun getReplacementMap(context: Context): HashMap<String, String> {

            var replacementMap = HashMap<String, String>()

            when (UserManager.getInstance().getDefaultLanguage(context)) {
                "en" -> replacementMap = hashMapOf(
                        "limit" to "{days}",
                        "delimiter" to "DAYS",
                        "replacement" to "DAY"
                )
                "es" -> replacementMap = hashMapOf(
                        "limit" to "{days}",
                        "delimiter" to "DÍAS",
                        "replacement" to "DÍA"
                )
                else -> replacementMap = hashMapOf(
                        "limit" to "{days}",
                        "delimiter" to "DIAS",
                        "replacement" to "DIA"
                )
            }

            return replacementMap

        }

        /**
         * Counts the days left until the cached offline subscription "expires_date", which is
         * parsed with the same pattern as the current time. The current time is formatted and
         * parsed back, which drops milliseconds so both dates share one precision. "expires_date"
         * is added whenever the cache has one, but the day count and date string are added only
         * when that date is still in the future.
         */
        fun getExpirationDays(): HashMap<String, Any> {

            val map = HashMap<String, Any>()

            var expirationDaysAmmount = 0
            var expirationDateString : String?

            val c = Calendar.getInstance()
            val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

            val stringCurrentDate: String = f.format(c.time)
            val dateCurrent: Date? = f.parse(stringCurrentDate)
            var dateNextRenewal: Date? = null

            val offlineSubscriptionStatusMap = Cache.getInstance().getMap("offline_subscriptionStatus")
            Log.i(TAG, "offlineSubscriptionStatus: $offlineSubscriptionStatusMap")

            if (offlineSubscriptionStatusMap?.get("expires_date") != null) {
                val pLatestExpireDate: String = offlineSubscriptionStatusMap["expires_date"].toString()
                map["expires_date"] = pLatestExpireDate
                dateNextRenewal = f.parse(pLatestExpireDate)
            }

            if (dateNextRenewal != null) {
                if (dateNextRenewal.after(dateCurrent)) {

                    val diff: Long = dateNextRenewal.time - dateCurrent!!.time
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                    val hours = TimeUnit.MILLISECONDS.toHours(diff)
                    val days = TimeUnit.MILLISECONDS.toDays(diff)

                    // Each TimeUnit result is the whole difference, not a remainder. Any
                    // difference of at least one second therefore yields the total days: days
                    // minus 1 here, plus 1 below. Example: 3 days 5 hours gives 2 + 1 = 3, 30
                    // minutes gives 0 + 1 = 1, and under one second gives 0.
                    if (days > 0L) {
                        expirationDaysAmmount += (days - 1L).toInt()
                    }

                    if (hours > 0L || minutes > 0L || seconds > 0L) {
                        expirationDaysAmmount += 1
                    }

                    map["expirationDaysAmmount"] = expirationDaysAmmount

                    val locale = Locale.getDefault()

                    // Locale.toString includes the country, so "pt" and "en" match only bare
                    // language locales; a locale such as en_US takes the else branch and gets
                    // dd/MM/yyyy, while a bare "en" gets yyyy/MM/dd.
                    expirationDateString = when (locale.toString()) {
                        "pt" -> {
                            val format = SimpleDateFormat("dd/MM/yyyy", locale)
                            format.format(dateNextRenewal)
                        }
                        "en" -> {
                            val format = SimpleDateFormat("yyyy/MM/dd", locale)
                            format.format(dateNextRenewal)
                        }
                        else -> {
                            val format = SimpleDateFormat("dd/MM/yyyy", locale)
                            format.format(dateNextRenewal)
                        }
                    }
                    map["expirationDateString"] = expirationDateString
                }

            }

            return map

        }

        /**
         * Same immersive setup as the View overload, with the layout inflated from a resource id
         * instead.
         */
        fun setContentView(activity: Activity, idLayout: Int) {
            val decorView = activity.window.decorView
            activity.window.decorView.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if (visibility and SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                    activity.window.decorView.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                }
            }
            activity.setContentView(idLayout)
        }

        /**
         * A custom bundle is logged as given. Otherwise a bundle with title and optional id is
         * built, and the first-launch cache entry for the current uid decides the outcome. Before
         * that entry exists, an "Install" event is logged and the entry is written, so later
         * "Install" calls are dropped; other titles are logged in both states. Nothing is logged
         * without both context and type.
         */
        fun analyticsEvents(context: Context?, type: String?, title: String?, id: String?, customBundle: Bundle?) {

            if (customBundle == null) {

                val bundle = Bundle()

                bundle.putString("title", title)
                if (id != null) {
                    bundle.putString("id", id)
                }

                if (Cache.getInstance().get("firstLaunch:" + UserManager.getInstance().uid) == null) {

                    if (bundle.get("title") == "Install") {

                        // Get locale name
                        var language = LocaleManager().getLanguage(context)
                        // Starts from LocaleManager's language for the context. Only when the
                        // system language is en, es or pt does it switch: to LocaleManager's
                        // no-argument language when isUserSet is true, else to the system
                        // language. That branch needs a non-null context.
                        val systemLanguage = getSystemLanguage()

                        when (systemLanguage) {
                            "en","es","pt" -> {
                                language = if (LocaleManager().isUserSet(context!!)) {
                                    LocaleManager().getLanguage()
                                } else {
                                    systemLanguage
                                }
                            }
                        }

                        // Get current date
                        val installDate = Calendar.getInstance()
                        val formatter1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val stringInstallDate = formatter1.format(installDate.time)

                        UserManager.getInstance().setUserPropertiesForAnalytics(context)

                        if (context != null && type != null) {
                            FirebaseAnalytics.getInstance(context).logEvent(type, bundle)
                        }

                        Log.i(TAG, "analyticsEvents app_setup sent!")
                        // Writing the first-launch entry here is what stops further "Install"
                        // events for this uid. The install date, as yyyy-MM-dd, is stored under a
                        // key that starts with the chosen language, such as "pt-install_date-uid:"
                        // followed by the uid.
                        Cache.getInstance().save("firstLaunch:" + UserManager.getInstance().uid, "no")
                        Cache.getInstance().save("$language-install_date-uid:" + UserManager.getInstance().uid, stringInstallDate)

                    } else {

                        if (context != null && type != null) {

                            FirebaseAnalytics.getInstance(context).logEvent(type, bundle)

                        }
                    }

                } else {

                    // After the first launch, "Install" is skipped and every other title is
                    // logged.
                    if (bundle.get("title") != "Install" && context != null && type != null) {
                        FirebaseAnalytics.getInstance(context).logEvent(type, bundle)
                    }

                }

            } else if (context != null && type != null) {
                FirebaseAnalytics.getInstance(context).logEvent(type, customBundle)
            }
        }

        /**
         * Both overloads show a short toast on the application context, so they need no activity;
         * the Int overload takes a string resource id.
         */
        fun shortMsg(msg: String?) {
            Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show()
        }

        fun shortMsg(msg: Int) {
            Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show()
        }

        /**
         * Uses the system display density and truncates toward zero. At density 2.75, 100 px gives
         * 36 dp and 36 dp gives 99 px in dpToPx, so a round trip can lose a unit.
         */
        fun pxToDp(px: Int): Int {
            return (px / Resources.getSystem().displayMetrics.density).toInt()
        }

        fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * Handler() binds to the calling thread's Looper, so this must run on a thread that has
         * one, and the Runnable runs on that same thread after timeout milliseconds. call must be
         * non-null.
         */
        fun delay(timeout: Int, call: Runnable?) {
            val handler = Handler()
            handler.postDelayed(call!!, timeout.toLong())
        }

        /**
         * Looks up a string resource id by name in the activity's package; getIdentifier gives 0
         * for an unknown name, and -1 is returned only if the lookup throws.
         */
        fun getString(activity: Activity, pVariableName: String?): Int {
            var pResourceId: Int
            try {
                pResourceId = activity.resources.getIdentifier(pVariableName, "string", activity.packageName)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                pResourceId = -1
                e.printStackTrace()
            }
            return pResourceId
        }

        /**
         * Reads the stack frame at index aditionalDepth + 3 and returns its simple class name plus
         * method name, so "com.a.Foo" and "bar" give "Foo.bar". Larger depths reach outer frames,
         * and a depth past the end of the stack throws.
         */
        fun getCallerMethod(aditionalDepth: Int): String {
            val element = Thread.currentThread().stackTrace[aditionalDepth + 3]
            var className = element.className
            className = className.substring(className.lastIndexOf(".") + 1)
            return className + "." + element.methodName
        }

        /**
         * Builds the analytics bundle for the current content, or returns null unless that content
         * has an object id, a category and a title.
         */
        fun bundleAnalytics(title: String?): Bundle? {

            val currentContent = Content.current()

            if (currentContent != null
                    && currentContent.objectId != null
                    && currentContent.getString("category") != null
                    && currentContent.getString("title") != null) {

                val bundle = Bundle()
                bundle.putString("title", title)
                bundle.putString("id", currentContent.getObjectId())

                // Therapy-tab content is always reported as "terapia"; any other category is
                // reduced to letters and spaces.
                if (currentContent.getString("tab") != null && currentContent.getString("tab") == "therapy") {
                    bundle.putString("category", "terapia")
                } else {
                    // Example: "Sono_Profundo 2" has only ASCII, so the first step keeps it.
                    // Dropping "_" gives "SonoProfundo 2", and dropping the digit gives
                    // "SonoProfundo " with a trailing space, since \p{Z} keeps spaces.
                    var varCat = normalizeString(currentContent.getString("category"), "[^\\p{ASCII}]")
                    varCat = varCat.replace("[_]".toRegex(), "")
                    varCat = varCat.replace("[^\\p{L}\\p{Z}]".toRegex(), "")
                    bundle.putString("category", varCat)
                }

                bundle.putString("name", Utils.stripHtml(currentContent.getString("title")))

                val tracks = Content.tracks()

                // Only the upper bound of the playlist index is checked. Any failure while reading
                // the track id is logged and recorded, and the bundle is still returned without
                // "track".
                if (tracks != null && tracks.isNotEmpty() && tracks.size > My.currentIndexPlaylist) {
                    try {
                        bundle.putString("track", tracks[My.currentIndexPlaylist].getString("id"))
                    } catch (e: Exception) {
                        Log.i(TAG, "Could not add track id to bundleAnalytics!")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                return bundle
            }

            return null

        }

        /**
         * No dialog is shown for an activity that is already finishing.
         */
        fun alert(activity: Activity, title: String?, msg: String?) {
            if (!activity.isFinishing) {
                AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .show()
            }
        }

        /**
         * Blurs the activity's content root behind blurView with the given radius; auto update
         * keeps the blur redrawn as that content changes.
         */
        fun blur(activity: Activity, blurView: BlurView, radius: Float, shallHaveFixedTransformationMatrix: Boolean) {

            val decorView = activity.window.decorView
            val rootView = decorView.findViewById<View>(android.R.id.content) as ViewGroup
            val windowBackground = decorView.background

            blurView.setupWith(rootView)
                    .setBlurAlgorithm(RenderScriptBlur(activity))
                    .setBlurRadius(radius)
                    .setBlurAutoUpdate(true)
                    .setHasFixedTransformationMatrix(shallHaveFixedTransformationMatrix)
        }

        /**
         * Reads the device's system configuration rather than the app's resources, so app-level
         * locale changes do not affect it. It returns the first locale's language code, such as
         * "pt".
         */
        fun getSystemLanguage(): String {
            return ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)!!.language
        }

        /**
         * The single progress dialog shared by showProgressDialog and dismissProgressDialog.
         */
        private var dialog: AlertDialog? = null

        fun showProgressDialog(activity: Activity) {

            // Each call creates a new dialog and replaces the stored reference, so
            // dismissProgressDialog reaches only the most recent one. The transparent window
            // background leaves only the dialog_progress layout visible.
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            builder.setView(inflater.inflate(R.layout.dialog_progress, null))

            dialog = builder.create()
            dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
            dialog!!.show()
        }

        /**
         * The reference is kept after dismissing, so a repeat call targets the same dialog again.
         */
        fun dismissProgressDialog() {
            if (dialog != null) {
                dialog!!.dismiss()
            }

        }

        /**
         * The whole string must match the platform email pattern, since matches() is used rather
         * than find().
         */
        fun validateEmailFormat(email: String?): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        /**
         * Builds a new Markwon with the strikethrough plugin on every call and converts the
         * markdown to styled text; both context and string must be non-null.
         */
        fun getMarkwonString(context: Context?, string: String?): Spanned {

            // create markwon instance
            val markwon: Markwon = Markwon.builder(context!!)
                    .usePlugin(StrikethroughPlugin.create())
                    .build()

            val markwonRefresh: Markwon = Markwon.create(context)

            // use it
            return markwon.toMarkdown(string!!)

        }

        /**
         * Inflates a fresh alert_internet view, stores it in viewAlert and returns it, sized full
         * width and wrap-content height for a ConstraintLayout parent.
         */
        private fun createViewAlert(context: Context): View? {
            viewAlert = null
            viewAlert = View.inflate(context, R.layout.alert_internet, null)
            viewAlert!!.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            return viewAlert
        }

        fun animateViewAlertUp(layout: ConstraintLayout) {
            // After 8 seconds the alert slides up 200 px over 500 ms and fades over 400 ms. The
            // view tagged "internetAlert" is removed when the slide ends, and viewAlert is cleared
            // whether or not it was set.
            delay(8000) {
                val anim = TranslateAnimation(0f, 0f,
                        0f, -200f)
                anim.duration = 500
                if (viewAlert != null) {
                    viewAlert!!.startAnimation(anim)
                    viewAlert!!.animate().alpha(0.0f).duration = 400
                    delay(anim.duration.toInt()) {
                        try {
                            // The alert is found by its "internetAlert" tag rather than through
                            // viewAlert, because viewAlert is already cleared when this nested
                            // delay runs.
                            layout.removeView(layout.findViewWithTag("internetAlert"))
                        } catch (e: Exception) {
                            Log.i(TAG, "Could not remove InternetAlert Layout")
                        }
                    }
                }

                viewAlert = null
            }
        }

        /**
         * Same timing, animation and tag-based removal as the ConstraintLayout overload, for an
         * alert hosted in a RelativeLayout.
         */
        fun animateViewAlertUp(layout: RelativeLayout) {
            delay(8000) {
                val anim = TranslateAnimation(0f, 0f,
                        0f, -200f)
                anim.duration = 500
                if (viewAlert != null) {
                    viewAlert!!.startAnimation(anim)
                    viewAlert!!.animate().alpha(0.0f).duration = 400
                    delay(anim.duration.toInt()) {
                        try {
                            layout.removeView(layout.findViewWithTag("internetAlert"))
                        } catch (e: Exception) {
                            Log.i(TAG, "Could not remove InternetAlert Layout")
                        }
                    }
                }

                viewAlert = null
            }
        }

        /**
         * Converts RGB to HSL with every component in 0..1; the hue sector value is divided by 6,
         * and alpha is dropped. Example: pure red (255, 0, 0) gives max 1, min 0, l 0.5, s 1 and h
         * 0.
         */
        private fun colorToHSL(color: Int): FloatArray {
            val r = Color.red(color) / 255.0f
            val g = Color.green(color) / 255.0f
            val b = Color.blue(color) / 255.0f
            val max = Math.max(r, Math.max(g, b))
            val min = Math.min(r, Math.min(g, b))
            val c = max - min
            val l = (max + min) / 2.0f
            val h: Float
            val s: Float
            if (c == 0.0f) s = 0.0f else if (l <= 0.5f) s = (max - min) / (max + min) else s = (max - min) / (2.0f - max - min)
            if (c == 0.0f) h = 0.0f else if (max == r) {
                // The +6 keeps the hue non-negative when blue exceeds green in the red sector.
                h = (g - b) / c + (if (g < b) 6 else 0)
            } else if (max == g) {
                h = (b - r) / c + 2.0f
            } else {
                h = (r - g) / c + 4.0f
            }
            val hsl = FloatArray(3)
            hsl[0] = h / 6.0f
            hsl[1] = s
            hsl[2] = l
            return hsl
        }

        /**
         * Lowers lightness by value, clamps it to 0..1 and converts back, so the result is always
         * opaque. Example: red darkened by 0.25 has l 0.25, so q is 0.5 and p is 0, giving
         * rgb(127, 0, 0).
         */
        fun darkenColor(color: Int, value: Float): Int {
            val hsl = colorToHSL(color)
            hsl[2] -= value
            hsl[2] = Math.max(0f, Math.min(hsl[2], 1f))
            return hslToColor(hsl)
        }

        /**
         * Raises lightness the same way; red lightened by 0.5 reaches l 1, where q and p are both
         * 1 and the result is white.
         */
        fun lightenColor(color: Int, value: Float): Int {
            val hsl = colorToHSL(color)
            hsl[2] += value
            hsl[2] = Math.max(0f, Math.min(hsl[2], 1f))
            return hslToColor(hsl)
        }

        private fun hslToColor(hsl: FloatArray): Int {
            val h = hsl[0]
            val s = hsl[1]
            val l = hsl[2]
            val r: Float
            val g: Float
            val b: Float
            if (s == 0.0f) {
                // Achromatic: every channel equals the lightness
                r = l
                g = l
                b = l
            } else {
                val q = if (l < 0.5f) l * (1.0f + s) else l + s - l * s
                val p = 2.0f * l - q
                r = hue2rgb(p, q, h + 1.0f / 3.0f)
                g = hue2rgb(p, q, h)
                b = hue2rgb(p, q, h - 1.0f / 3.0f)
            }
            // Channels are truncated rather than rounded, so 0.5 becomes 127, not 128.
            return Color.rgb((r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt())
        }

        // Channel value for a hue offset t, given the HSL helper values p and q
        private fun hue2rgb(p: Float, q: Float, t: Float): Float {
            var hue = t
            // Offsets of plus or minus 1/3 from a hue in 0..1 stay within -1/3..4/3, so a single
            // wrap by 1 brings t back into 0..1.
            if (hue < 0.0f) hue += 1.0f
            if (hue > 1.0f) hue -= 1.0f
            if (hue < 1.0f / 6.0f) return p + (q - p) * 6.0f * hue
            if (hue < 0.5f) return q
            if (hue < 2.0f / 3.0f) return p + (q - p) * (2.0f / 3.0f - hue) * 6.0f
            return p
        }

        /**
         * Uppercases only the first character and leaves the rest as given, so "zen APP" becomes
         * "Zen APP"; an empty string is returned unchanged.
         */
        fun capitalizeFirstLetter(sentenceToCapitalize: String): String {

            var resultString = sentenceToCapitalize

            // Validate string is not empty
            if (resultString.isNotEmpty()) {
                resultString = String.format("%s%s", resultString[0].uppercaseChar(), resultString.subSequence(1, resultString.length))
            }

            return resultString

        }

        /**
         * Detaches the registration stored by setPointsListener, if any, and clears it, so a
         * second call does nothing.
         */
        fun removePointsListener() {
            Log.i(TAG, "removePointsListener")
            invitePointsListener?.remove()
            invitePointsListener = null
        }

        /**
         * Listens to the "User-Info" document for userId and stores the registration in
         * invitePointsListener, replacing any earlier one without removing it.
         * removePointsListener detaches only the stored one. The callback runs for each snapshot
         * that has "invite_points".
         */
        fun setPointsListener(userId: String, invitePointsCallback: InvitePointsCallback): ListenerRegistration? {
            val docRef = FirebaseFirestore.getInstance().collection("User-Info").document(userId)
            invitePointsListener = docRef.addSnapshotListener { snapshot, e ->
                if (e != null) {
                    Log.i(TAG, "Error listening to User's Snapshot, e: ", e)
                    return@addSnapshotListener
                }
                if (snapshot != null && snapshot.exists()) {
                    var pointsRetrieved: Any? = snapshot.data?.get("invite_points")

                    // Keeps UserManager's copy of the user snapshot in step with each new one; the
                    // comparison skips the set when the two are equal.
                    if (UserManager.getInstance().getFirestoreUserSnapshot() != snapshot) {
                        UserManager.getInstance().setFirestoreUserSnapshot(snapshot)
                    }

                    Log.i(TAG, "Current retrievedPoints: $pointsRetrieved")

                    if (pointsRetrieved != null) {
                        // The stored value is turned into text and parsed, so a Firestore whole
                        // number such as Long 12 reaches the callback as Int 12.
                        pointsRetrieved = Integer.parseInt(pointsRetrieved.toString())

                    }

                    if (pointsRetrieved is Int) {
                        invitePointsCallback.done(pointsRetrieved)
                    }

                } else {
                    // A missing document is only logged; the callback is not called.
                    Log.i(TAG, "Current invite_points: null")
                }
            }

            return invitePointsListener
        }

    }

}

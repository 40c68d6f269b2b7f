/*
 * Sets up process-wide services at app start and tracks when the whole app comes to the foreground
 * or goes to the background. onCreate initializes preferences and the Facebook, OneSignal and
 * Branch SDKs, then registers a lifecycle observer. That observer's onResume fans out to the
 * registered OnResumeListeners, and its onStop moves the back-button flag from ZenAdsManager into
 * this class. Flutter engines, their bindings and their ids live in the companion object, and the
 * instance properties only forward to it, so every caller shares one set.
 */
package br.com.lorderen.zen.services

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import br.com.lorderen.zen.flutter.observers.EngineBindings
import br.com.lorderen.zen.helper.PreferencesHelper
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.zenads.ZenAdsManager
import br.com.lorderen.zen.zenads.getInstance

import com.facebook.FacebookSdk
import com.onesignal.OneSignal
import io.branch.referral.Branch

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup

class MyApplication : Application() {
    /**
     * Listeners run in the order they were added. One added twice runs twice, and remove drops
     * only the first match.
     */
    private val onResumeListeners: MutableList<OnResumeListener> = ArrayList()

    fun addOnResumeListener(listener: OnResumeListener) {
        onResumeListeners.add(listener)
    }

    fun removeOnResumeListener(listener: OnResumeListener) {
        onResumeListeners.remove(listener)
    }

    private fun notifyOnResumeListeners() {
        for (listener in onResumeListeners) {
            listener.onResumeLifecycle()
        }
    }

    /**
     * Registered on ProcessLifecycleOwner, so these callbacks follow the app as a whole rather
     * than any single activity.
     */
    private val defaultLifecycleObserver: DefaultLifecycleObserver =
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                becomeActive = true
                notifyOnResumeListeners()
            }

            override fun onStop(owner: LifecycleOwner) {
                // The flag is cleared first, so it stays true only for the stop that follows a
                // back press recorded by ZenAdsManager. That flag is consumed here, so it is not
                // seen twice.
                backButtonPressed = false
                if (ZenAdsManager.getInstance().backButtonPressed) {
                    ZenAdsManager.getInstance().backButtonPressed = false
                    backButtonPressed = true
                    // mainActivity is lateinit, so initMainActivity must have run before a
                    // back-press stop reaches this line, or this access throws.
                    mainActivity.globalDynamicLink = null
                }
                super.onStop(owner)
            }
        }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        // Every screen, view model and worker reads the app's preferences through this helper.
        PreferencesHelper.init(this)
        // The app id is a setting (res/values/settings.xml), given here rather than as manifest meta-data.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        // The id is set before sdkInitialize, so the SDK starts with the id from resources.
        FacebookSdk.sdkInitialize(applicationContext)

        // OneSignal Initialization
        OneSignal.initWithContext(this, getString(R.string.onesignal_app_id))
        OneSignal.Notifications.addClickListener(Deeplink.NotificationOpenedHandler(applicationContext))

        // Deep links (LauncherActivity) open Branch sessions on this instance; the key is a setting.
        Branch.getAutoInstance(this, getString(R.string.branch_key))

        My.goalsWasShown = false

        ProcessLifecycleOwner.get().lifecycle.addObserver(defaultLifecycleObserver)
    }

    /**
     * Reading this before initAndPreWarmEngine has run throws, because the backing companion field
     * is lateinit.
     */
    var engines: FlutterEngineGroup
        get() = Companion.engines
        set(newEnginesGroup){
            Companion.engines = newEnginesGroup
       }

    val engineBindings: ArrayList<EngineBindings>
        get() =  Companion.engineBindings

    val engineIndexes: ArrayList<String>
        get() = Companion.engineIndexes

    fun interface OnResumeListener {
        fun onResumeLifecycle()
    }

    companion object {
        val TAG = "MyApplication"
        var becomeActive = false
        var backButtonPressed = false
        var context: Context? = null
        lateinit var engines: FlutterEngineGroup
        val engineIndexes = ArrayList<String>()
        var engineBindings: ArrayList<EngineBindings> = ArrayList()
        lateinit var mainActivity: MainActivity

        fun getAppContext(): Context? = context

        /**
         * Returns -1 for an id that was never pre-warmed. For a known id it is also the index of
         * its EngineBindings entry, because initAndPreWarmEngine appends to both lists together.
         */
        fun indexOf(engineID: String): Int {
            return engineIndexes.indexOf(engineID)
        }

        fun initMainActivity(mainActivity: MainActivity) {
            this.mainActivity = mainActivity
        }

        fun initAndPreWarmEngine(entryPoint: String, engineID: String, mContext: Context): FlutterEngine {
            Log.i(TAG, "flutter: initAndPreWarmEngine: $engineID")
            // Falls back to the caller's context when onCreate has not yet stored the application
            // context.
            val appContext = context ?: mContext
            // Each call builds a new group and replaces the shared one, while bindings made
            // earlier stay in the lists.
            engines = FlutterEngineGroup(appContext)
            engineBindings.add(
                EngineBindings(
                    appContext, null, entryPoint, engineID
                )
            )
            val engineBindIdx = engineBindings.size - 1
            engineIndexes.add(engineID)
            // The engine is taken from the binding just appended, and the !! throws if that
            // binding has none. Putting it into FlutterEngineCache under engineID lets it be
            // looked up by that id later.
            val engine = engineBindings[engineBindIdx].engine!!
            FlutterEngineCache.getInstance().put(engineID, engine)
            return engine
        }
    }
}

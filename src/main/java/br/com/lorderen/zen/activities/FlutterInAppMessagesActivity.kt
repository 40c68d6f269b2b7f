/*
 * Hosts a Flutter in-app messages screen on a cached engine stored under the key
 * "flutterInAppMsgActivityEngine", not on an engine made for each activity. provideFlutterEngine
 * warms that engine through MyApplication when its bindings slot is missing, detached or has no
 * engine, then takes it from FlutterEngineCache. onCreate looks up the bindings with the same key
 * and sets this activity as their delegate, so calls from Flutter for language, sign-out, actions
 * and going back arrive here. On stop and on destroy it hides the main activity's blur and
 * detaches the bindings.
 */
package br.com.lorderen.zen.activities

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View

import br.com.lorderen.zen.flutter.observers.EngineBindings
import br.com.lorderen.zen.flutter.observers.EngineBindingsDelegate
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.KotlinUtils
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils

import com.google.android.exoplayer2.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugins.GeneratedPluginRegistrant

/// Overrides FlutterActivity to assign it to another engine id rather than that hard defined by default.
class FlutterInAppMessagesActivity  :
    FlutterActivity(), EngineBindingsDelegate {
    /**
     * Null until onCreate looks up the bindings, so the safe calls in onStop and onDestroy are
     * skipped if that lookup never happened.
     */
    private var engineBindings: EngineBindings? = null
    /**
     * Stays -1 until onCreate resolves the position of this activity's engine in
     * MyApplication.engineBindings.
     */
    var indexOfEngine = -1
    val TAG = "FlutterInAppMsgActivity"



    /**
     * Registers plugins on the engine handed to this activity; provideFlutterEngine also registers
     * them on the cached engine it returns.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the same key as provideFlutterEngine, which super.onCreate has already called, so
        // this looks up the bindings of the engine this activity is running.
        this.indexOfEngine =
            MyApplication.indexOf("flutterInAppMsgActivityEngine")
        engineBindings =
            MyApplication.engineBindings[indexOfEngine]
        engineBindings?.delegate = this


        // Hide navigation bar (immersive sticky)
        this.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        // Whenever the reported visibility lacks the FULLSCREEN bit, the same four immersive flags
        // are applied again, so bars revealed by a swipe are hidden again.
        this.window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            // Note that system bars will only be "visible" if none of the
            // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                this@FlutterInAppMessagesActivity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            }
        }
        Log.i(TAG, "FlutterInAppMsgActivity onCreate")
    }

    /**
     * Runs on stop and again on destroy, so the blur is hidden and detach is called on each path.
     */
    override fun onStop() {
        super.onStop()
        Log.i(TAG, "flutter: FlutterInAppMsgActivity onStop")
        MyApplication.mainActivity.hideBlurFragment()
        engineBindings?.detach()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "flutter: FlutterInAppMsgActivity onDestroy")
        MyApplication.mainActivity.hideBlurFragment()
        engineBindings?.detach()
    }



    override fun getUserLanguage(): String {
        Log.i(TAG, "FlutterInAppMsgActivity getUserLanguage")
        return UserManager.getInstance().getDefaultLanguage(this)
    }

    override fun disposeAndSignOut() {
        Log.i(TAG, "FlutterInAppMsgActivity disposeAndSignOut")
        // Writes "no" under should_show_register_modal before moving to sign-in, then finish
        // removes this screen from the back stack.
        Cache.getInstance().save("should_show_register_modal","no")
        Nav.goToActivity(this,SignInActivity::class.java)
        finish()
    }

    override fun disposeAndPerformAction(action: String) {
        Log.i(TAG, "disposeAndPerformAction: $action")
        try {
            val uri: Uri = Uri.parse(action)
            val contentId = uri.getQueryParameter("contentId")
            Utils.analyticsEvents(MyApplication.context,"app_action","Go to Content",contentId,null)
        } catch (e: Exception) {
            Log.i(TAG, "Could not getQueryParameter: contentId on $TAG disposeAndPerformAction, e: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        Nav.openBrowser(MyApplication.context, action)
        // The blur behind this screen is hidden 2000 ms after the browser is launched.
        KotlinUtils.delay(2000){
            MyApplication.mainActivity.hideBlurFragment()

        }
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        Log.i(TAG, "FlutterInAppMsgActivity provideFlutterEngine")
        // The engine is reused only when a bindings slot exists for the key, is attached and holds
        // an engine; in every other case it is warmed again on the "inAppMessagesPage" entry.
        if (MyApplication.engineBindings.getOrNull(MyApplication.indexOf("flutterInAppMsgActivityEngine"))?.let { it.isAttached && it.engine != null } == true){
            Log.i(TAG, "engine is NOT null && enginebindings are attached")
        } else {
            Log.i(TAG, "engine is null or enginebindings is not attached")
            MyApplication.initAndPreWarmEngine("inAppMessagesPage","flutterInAppMsgActivityEngine",applicationContext)
        }
        // Throws NullPointerException if nothing is cached under the key after the warm-up step.
        val engine = FlutterEngineCache.getInstance().get("flutterInAppMsgActivityEngine")!!
        GeneratedPluginRegistrant.registerWith(engine)
        return engine
    }

    /**
     * Finishes only this activity, returning to whatever lies beneath it.
     */
    override fun goBackToNative(){
        Log.i(TAG, "FlutterInAppMsgActivity goBackToNative")
        finish()
    }


}

/*
 * Hosts the partner onboarding Flutter screen on the engine cached under
 * "flutterPartnerOnBoardingActEngine". It follows the same engine and delegate steps as the in-app
 * messages screen. The differences are in what it does for Flutter. Sign-out calls
 * UserManager.signOut, then restarts MainActivity after 200 ms. Going back restarts MainActivity
 * instead of finishing. An action opens the browser only when it is non-empty and hides the blur
 * after 50 ms. No immersive flags are set at start; they are set only when the system reports a
 * visibility of 0.
 */
package br.com.lorderen.zen.activities

import br.com.lorderen.zen.MainActivity
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View

import br.com.lorderen.zen.flutter.observers.EngineBindings
import br.com.lorderen.zen.flutter.observers.EngineBindingsDelegate
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager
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
class FlutterPartnerOnBoardingActivity  :
    FlutterActivity(), EngineBindingsDelegate {
    /**
     * Null until onCreate looks up the bindings; the safe calls in onStop and onDestroy allow for
     * that.
     */
    private var engineBindings: EngineBindings? = null
    var indexOfEngine = -1
    val TAG = "FlutterPartnerOnBoardingActivity"



    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Same key as provideFlutterEngine, which runs inside super.onCreate, so this finds the
        // bindings of the engine in use.
        this.indexOfEngine =
            MyApplication.indexOf("flutterPartnerOnBoardingActEngine")
        engineBindings =
            MyApplication.engineBindings[indexOfEngine]
        engineBindings?.delegate = this

        // Acts only when the reported visibility is exactly 0, meaning no flags are set, and then
        // applies IMMERSIVE_STICKY alone.
        this.window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility == 0) {
                this@FlutterPartnerOnBoardingActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
        Log.i(TAG, "FlutterPartnerOnBoardingActivity onCreate")

    }

    /**
     * Like onDestroy, hides the main activity's blur and detaches the bindings, so both calls
     * happen once on stop and again on destroy.
     */
    override fun onStop() {
        super.onStop()
        Log.i(TAG, "flutter: FlutterPartnerOnBoardingActivity onStop")
        MyApplication.mainActivity.hideBlurFragment()
        engineBindings?.detach()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "flutter: FlutterPartnerOnBoardingActivity onDestroy")
        MyApplication.mainActivity.hideBlurFragment()
        engineBindings?.detach()
    }


    override fun getUserLanguage(): String {
        Log.i(TAG, "FlutterPartnerOnBoardingActivity getUserLanguage")
        return UserManager.getInstance().getDefaultLanguage(this)
    }

    override fun disposeAndSignOut() {
        // Signs the user out first; the restart of MainActivity is posted 200 ms later through
        // KotlinUtils.delay.
        UserManager.getInstance().signOut()

        // navigates after 0.2s
        KotlinUtils.delay(200) {
            Nav.restartActivity(
                MyApplication.mainActivity as Activity,
                MainActivity::class.java
            )
        }
    }

    override fun disposeAndPerformAction(action: String) {
        Log.i(TAG, "disposeAndPerformAction: $action")
        // Failing to read contentId from the action URI is logged and reported to Crashlytics, and
        // the rest of the method still runs.
        try {
            val uri: Uri = Uri.parse(action)
            val contentId = uri.getQueryParameter("contentId")
            Utils.analyticsEvents(MyApplication.context,"app_action","Go to Content",contentId,null)
        } catch (e: Exception) {
            Log.i(TAG, "Could not getQueryParameter: contentId on $TAG disposeAndPerformAction, e: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // An empty action skips the browser, but the blur is still hidden 50 ms later.
        if (action.isNotEmpty()) {

            Nav.openBrowser(MyApplication.context, action)
        }
        KotlinUtils.delay(50){
            MyApplication.mainActivity.hideBlurFragment()
        }

    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        Log.i(TAG, "FlutterPartnerOnBoardingActivity provideFlutterEngine")
        val slot = MyApplication.engineBindings.getOrNull(MyApplication.indexOf("flutterPartnerOnBoardingActEngine"))
        // Reuses the cached engine only when the slot exists, is attached and holds an engine;
        // otherwise it warms the "partnerOnBoardingPage" entry under the same key.
        if (slot != null && slot.isAttached  && slot.engine != null){
            Log.i(TAG, "engine is NOT null && enginebindings are attached")
        } else {
            Log.i(TAG, "engine is null or enginebindings is not attached")
            MyApplication.initAndPreWarmEngine("partnerOnBoardingPage","flutterPartnerOnBoardingActEngine",applicationContext)
        }

        // Throws NullPointerException if no engine is cached under the key.
        val engine = FlutterEngineCache.getInstance().get("flutterPartnerOnBoardingActEngine")!!
        GeneratedPluginRegistrant.registerWith(engine)
        return engine
    }

    /**
     * Hides the blur, then restarts MainActivity through Nav instead of just finishing this
     * screen.
     */
    override fun goBackToNative(){
        Log.i(TAG, "FlutterPartnerOnBoardingActivity goBackToNative")
        MyApplication.mainActivity.hideBlurFragment()
        Nav.restartActivity(this,MainActivity::class.java)
    }


}

/*
 * Shows an onboarding flow in Flutter on a pre-warmed engine taken from FlutterEngineCache under
 * the key "flutterOBActivityEngine", which must be cached before this activity starts. On creation
 * it sets itself as the delegate of the matching EngineBindings, so calls from the Flutter side
 * reach the overrides at the bottom, and it records in Cache that the intro was shown. The
 * delegate is attached in onCreate and detached in onDestroy, and back or sign-out requests end
 * the activity.
 */
package br.com.lorderen.zen.activities

import android.content.Context
import android.os.Bundle

import br.com.lorderen.zen.flutter.observers.EngineBindings
import br.com.lorderen.zen.flutter.observers.EngineBindingsDelegate
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.Nav

import com.google.android.exoplayer2.util.Log

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugins.GeneratedPluginRegistrant

class FlutterOnBoardingActivity: FlutterActivity(), EngineBindingsDelegate {

    private var engineBindings: EngineBindings? = null

    val TAG = "FlutterOnBoardingActivity"

    override fun provideFlutterEngine(context: Context): FlutterEngine {
        Log.i(TAG, "FlutterOnBoardingActivity provideFlutterEngine")
        // The !! throws if no engine was cached under this key, so the engine has to be created
        // and cached before this activity is launched.
        val flutterEngine = FlutterEngineCache.getInstance().get("flutterOBActivityEngine")!!
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        return flutterEngine
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getOrNull yields null when the index falls outside the list, which leaves engineBindings
        // null so no delegate callbacks are wired.
        engineBindings = MyApplication.engineBindings.getOrNull(MyApplication.indexOf("flutterOBActivityEngine"))
        engineBindings?.delegate = this

        // Written on every creation, so the flag reads yes once onboarding has opened at least
        // once.
        Cache.getInstance().save("intro_show", "yes");

        Log.i(TAG, "FlutterOnBoardingActivity onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "FlutterOnBoardingActivity onDestroy")
        // Paired with the delegate assignment in onCreate; when the bindings are null nothing is
        // detached.
        engineBindings?.detach()
    }

    // Engine bindings delegate

    override fun disposeAndPerformAction(action: String) {
        // No action is handled on this screen
    }

    override fun goBackToNative() {
        Log.i(TAG, "FlutterOnBoardingActivity goBackToNative")
        finish()
    }

    override fun disposeAndSignOut() {
        Log.i(TAG, "FlutterOnBoardingActivity disposeAndSignOut")

        Cache.getInstance().save("should_show_register_modal", "no");

        // Opens sign-in and then finishes, so this onboarding screen is not left on the back
        // stack.
        Nav.goToActivity(this, SignInActivity::class.java)
        finish()
    }

    override fun getUserLanguage(): String {
        Log.i(TAG, "FlutterOnBoardingActivity getUserLanguage")
        return UserManager.getInstance().getDefaultLanguage(this)
    }

}

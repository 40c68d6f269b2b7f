/*
 * Starts a Flutter engine that runs a named Dart entrypoint from the app bundle, opens the
 * "zenapp-flutter" method channel on it and forwards calls from Dart to an EngineBindingsDelegate.
 * The constructor creates the engine through the application's engines object and then calls
 * attach. attach pushes the user's default language to Dart and installs the call handler. detach
 * undoes the handler and cache entry, while restartEngine rebuilds the engine from the stored
 * entrypoint, swaps it into the application's binding list and the cache, and re-runs attach.
 */
package br.com.lorderen.zen.flutter.observers

import android.content.Context
import android.util.Log

import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class EngineBindings(applicationContext: Context, delegate: EngineBindingsDelegate?, entrypoint: String, engineID: String) {
    private val TAG = "EngineBindings"
    var engine: FlutterEngine? = null
    var delegate: EngineBindingsDelegate? = null
    var channel: MethodChannel? = null
    var app: MyApplication? = null
    var mContext: Context? = null
    var isAttached: Boolean = false
    var engineID: String? = null
    var entrypoint: String? = null

    init {
        Log.i(TAG, "flutter: EngineBindings init")
        // The context must resolve to MyApplication at application level, otherwise this cast
        // throws ClassCastException before any engine exists.
        app = applicationContext.applicationContext as MyApplication
        mContext = app
        // The entrypoint and engineID kept here are what restartEngine reuses to build an
        // equivalent engine.
        this.entrypoint = entrypoint
        this.engineID = engineID
        val dartEntryPoint = DartExecutor.DartEntrypoint(
            FlutterInjector.instance()
                .flutterLoader().findAppBundlePath(),
            entrypoint
        )
        engine = app?.engines?.createAndRunEngine(applicationContext, dartEntryPoint)
        this.delegate = delegate
        // If the engines object yields no engine, the !! here throws before attach runs.
        channel = MethodChannel(engine?.dartExecutor?.binaryMessenger!!, "zenapp-flutter")
        this.attach()
    }

    fun attach() {
        Log.i("Flutter", "EngineBindings attach")
        this.isAttached = true
        // Sent without a result callback, so nothing waits for Dart's reply, and it goes out
        // before the handler below is installed.
        channel?.invokeMethod("getUserLanguage", UserManager.getInstance().getDefaultLanguage(mContext))
        channel?.setMethodCallHandler { call, result ->
            when (call.method) {
                "getInAppMessage" -> {
                    Log.i(TAG, "EngineBindings getInAppMessage")
                    result.success(null)
                }
                "goBackToNative" -> {
                    delegate?.goBackToNative()
                    result.success(null)
                }
                "getUserLanguage" -> {
                    Log.i(TAG, "EngineBindings getUserLanguage")
                    result.success(UserManager.getInstance().getDefaultLanguage(mContext))
                }
                "disposeAndSignOut" -> {
                    delegate?.disposeAndSignOut()
                    result.success(null)
                }
                "disposeAndPerformAction" -> {
                    // Dart gets its reply before the argument is cast to String and passed on, so
                    // a failing cast or delegate call is not reported back through this result.
                    result.success(null)
                    val route = call.arguments as String
                    delegate?.disposeAndPerformAction(route)
                    Log.i(TAG, "flutter: EngineBindings disposeAndPerformAction")
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    fun detach() {
        Log.i(TAG, "is not null detach")
        this.isAttached = false
        // This removes only the FlutterEngineCache entry for engineID.
        engineID?.let { FlutterEngineCache.getInstance().remove(it) }
        // With the handler cleared, Dart calls no longer reach the delegate until attach runs
        // again.
        channel?.setMethodCallHandler(null)
    }

    fun restartEngine(engineIndex: Int) {
        var dartEntryPoint = DartExecutor.DartEntrypoint(
            FlutterInjector.instance()
                .flutterLoader().findAppBundlePath(),
            entrypoint!!
        )
        engine = app?.engines?.createAndRunEngine(
            app?.applicationContext!!,
            dartEntryPoint,
        )
        // Points the application's binding at engineIndex to the new engine.
        app?.engineBindings?.get(engineIndex)?.engine = engine

        // Registers under the same engineID that detach removes, so cache lookups by that ID
        // return the new engine.
        FlutterEngineCache.getInstance().put(engineID!!, engine)

        delegate = this.delegate
        channel = MethodChannel(
            engine!!.dartExecutor.binaryMessenger,
            "zenapp-flutter"
        )
        this.attach()
        // Plugins are registered on the new engine after its channel handler is set.
        GeneratedPluginRegistrant.registerWith(engine!!)
    }
}

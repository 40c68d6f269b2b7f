// Stand-in for the Flutter embedding's io.flutter.plugin.common channel classes: BinaryMessenger,
// MethodChannel, MethodCall. No Dart runs, so a call made with invokeMethod is delivered to the
// handler set on the channel of the same name on the same engine's messenger.
package io.flutter.plugin.common

import android.util.Log

class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.handlers.remove(name) else messenger.handlers[name] = handler
    }

    /** Delivers the call to this channel's handler, if one is set; its reply is logged. */
    fun invokeMethod(method: String, arguments: Any?) {
        messenger.handlers[name]?.onMethodCall(MethodCall(method, arguments), object : Result {
            override fun success(result: Any?) { Log.d("MethodChannel", "$name.$method -> $result") }
            override fun notImplemented() { Log.d("MethodChannel", "$name.$method not implemented") }
        })
    }
}

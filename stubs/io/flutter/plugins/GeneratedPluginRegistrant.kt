// Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, which the Flutter tool generates to
// register the app's Flutter plugins on an engine. This app is built without the Flutter module,
// so it has no plugins to register.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    @JvmStatic fun registerWith(flutterEngine: FlutterEngine) {}
}

// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivity: an Activity
// that, as the host does in onCreate, takes the engine from provideFlutterEngine (a new one when it
// gives none) and passes it to configureFlutterEngine. No Dart runs, so nothing is drawn.
package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {
    open fun provideFlutterEngine(context: Context): FlutterEngine? = null

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureFlutterEngine(provideFlutterEngine(this) ?: FlutterEngine(null))
    }
}

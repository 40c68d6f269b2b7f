// Stand-in for the Flutter embedding's engine classes (io.flutter.embedding.engine): FlutterEngine,
// FlutterEngineGroup (creates engines) and FlutterEngineCache (engines kept under ids).
// No Dart runs: an engine is its DartExecutor and the messenger its channels talk through.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine internal constructor(entrypoint: DartExecutor.DartEntrypoint?) {
    val dartExecutor = DartExecutor(entrypoint)
}

@Suppress("UNUSED_PARAMETER")
class FlutterEngineGroup(context: Context) {
    fun createAndRunEngine(context: Context, dartEntrypoint: DartExecutor.DartEntrypoint) = FlutterEngine(dartEntrypoint)
}

class FlutterEngineCache private constructor() {
    private val engines = HashMap<String, FlutterEngine?>()

    fun get(engineId: String): FlutterEngine? = engines[engineId]
    fun put(engineId: String, engine: FlutterEngine?) { engines[engineId] = engine }
    fun remove(engineId: String) { engines.remove(engineId) }
    fun clear() = engines.clear()

    companion object {
        private val instance = FlutterEngineCache()
        @JvmStatic fun getInstance(): FlutterEngineCache = instance
    }
}

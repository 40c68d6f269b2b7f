// Stand-in for the Flutter embedding's io.flutter.FlutterInjector: hands out the one FlutterLoader.
package io.flutter

import io.flutter.embedding.engine.loader.FlutterLoader

class FlutterInjector private constructor() {
    private val loader = FlutterLoader()

    fun flutterLoader(): FlutterLoader = loader

    companion object {
        private val instance = FlutterInjector()
        @JvmStatic fun instance(): FlutterInjector = instance
    }
}

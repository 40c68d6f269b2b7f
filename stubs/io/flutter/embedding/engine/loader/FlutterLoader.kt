// Stand-in for the Flutter embedding's io.flutter.embedding.engine.loader.FlutterLoader: names the
// app's Dart bundle folder (assets/flutter_assets in a Flutter app); no Dart is loaded here.
package io.flutter.embedding.engine.loader

class FlutterLoader {
    fun findAppBundlePath(): String = "flutter_assets"
}

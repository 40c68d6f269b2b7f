// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor: the engine's
// Dart side, reduced to the entrypoint it was started with and the messenger its channels share.
// No Dart runs.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor(val entrypoint: DartEntrypoint?) {
    val binaryMessenger = BinaryMessenger()

    class DartEntrypoint(val pathToBundle: String, val dartEntrypointFunctionName: String)
}

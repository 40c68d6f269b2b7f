/*
 * Callbacks through which the channel requests from Dart reach native code.
 */
package br.com.lorderen.zen.flutter.observers

interface EngineBindingsDelegate {
    fun goBackToNative()
    fun getUserLanguage(): String
    fun disposeAndSignOut()
    fun disposeAndPerformAction(action: String)
}

/*
 * Closed set of outcomes a deep link handler can produce: open a track or package by id, sign in
 * with a token, or Unknown.
 */
package br.com.lorderen.zen.domain.deeplink

/**
 * Domain model returned by any [DeepLinkHandler] implementation.
 */
sealed class DeepLinkResult {
    data class OpenTrack(val trackId: String)       : DeepLinkResult()
    data class SignInWithToken(val token: String)   : DeepLinkResult()
    data class OpenPackage(val packageId: String)   : DeepLinkResult()
    object Unknown                                  : DeepLinkResult()
}

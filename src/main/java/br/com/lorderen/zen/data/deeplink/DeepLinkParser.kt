/*
 * Maps a link URI to a deep-link result. A non-blank token query parameter means sign-in and wins
 * over the path. Otherwise the path prefix picks a track or a package.
 */
package br.com.lorderen.zen.data.deeplink

import android.net.Uri
import br.com.lorderen.zen.domain.deeplink.DeepLinkResult

object DeepLinkParser {
    fun parse(uri: Uri): DeepLinkResult {
        // 1. Sign-in token in the query string
        val token = uri.getQueryParameter("token")
        if (!token.isNullOrBlank()) {
            return DeepLinkResult.SignInWithToken(token)
        }

        // 2. Content Navigation
        val path = uri.path ?: ""

        // "/track/abc" gives OpenTrack("abc"), and "/track/" gives OpenTrack(""). Any other path,
        // or none, gives Unknown.
        return when {
            path.startsWith("/track/") -> {
                DeepLinkResult.OpenTrack(path.removePrefix("/track/"))
            }
            path.startsWith("/package/") -> {
                DeepLinkResult.OpenPackage(path.removePrefix("/package/"))
            }

            else -> DeepLinkResult.Unknown
        }
    }
}

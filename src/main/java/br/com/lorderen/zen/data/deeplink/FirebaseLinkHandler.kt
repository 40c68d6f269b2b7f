/*
 * Accepts only a Uri, returning null for any other input so the resolver moves on, and parses it
 * with DeepLinkParser.
 */
package br.com.lorderen.zen.data.deeplink

import android.net.Uri
import br.com.lorderen.zen.domain.deeplink.DeepLinkHandler
import br.com.lorderen.zen.domain.deeplink.DeepLinkResult

class FirebaseLinkHandler : DeepLinkHandler {
    override suspend fun handle(rawInput: Any?): DeepLinkResult? {
        val uri = rawInput as? Uri ?: return null

        return DeepLinkParser.parse(uri)
    }
}

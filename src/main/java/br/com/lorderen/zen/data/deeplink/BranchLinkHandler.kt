package br.com.lorderen.zen.data.deeplink

import android.net.Uri
import br.com.lorderen.zen.domain.deeplink.DeepLinkHandler
import br.com.lorderen.zen.domain.deeplink.DeepLinkResult
import org.json.JSONObject

class BranchLinkHandler : DeepLinkHandler {
    override suspend fun handle(rawInput: Any?): DeepLinkResult? {
        val json = rawInput as? JSONObject ?: return null

        // 1. A sign-in token takes priority over content navigation
        val customToken = json.optString("token")
        if (customToken.isNotBlank()) {
            return DeepLinkResult.SignInWithToken(customToken)
        }

        // 2. Check for Content Navigation
        // Extract the link that was clicked and let the Parser decide
        val parsedUrl = json.optString("\$canonical_url")
        if (parsedUrl.isNotBlank()) {
            return DeepLinkParser.parse(Uri.parse(parsedUrl))
        }

        return DeepLinkResult.Unknown
    }
}

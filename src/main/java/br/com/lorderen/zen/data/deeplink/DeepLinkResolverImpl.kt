/*
 * Offers the same input to each handler in list order and returns the first result that is neither
 * null nor Unknown.
 */
package br.com.lorderen.zen.data.deeplink

import br.com.lorderen.zen.domain.deeplink.DeepLinkHandler
import br.com.lorderen.zen.domain.deeplink.DeepLinkResult

class DeepLinkResolverImpl(
    private val handlers: List<DeepLinkHandler>
) {

    suspend fun resolve(input: Any?): DeepLinkResult {
        for (handler in handlers) {
            try {
                val result = handler.handle(input)

                if (result != null && result != DeepLinkResult.Unknown) {
                    return result
                }
            } catch (e: Exception) {

                // A failing handler is logged, and the next handler is tried instead of the whole
                // resolution stopping.
                e.printStackTrace()
            }
        }

        return DeepLinkResult.Unknown
    }
}

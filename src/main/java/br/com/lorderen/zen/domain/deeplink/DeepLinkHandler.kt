package br.com.lorderen.zen.domain.deeplink

/**
 * Strategy interface for handling a deep link channel.
 */
interface DeepLinkHandler {
    /**
     * rawInput is untyped and nullable, so each implementation must check the shape it accepts.
     */
    suspend fun handle(rawInput: Any?): DeepLinkResult?
}

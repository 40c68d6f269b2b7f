package br.com.lorderen.zen.services

/**
 * Shared state of the banner service: when banners were last fetched. 0 means no fetch since the
 * last reset, so the next one may run at once.
 */
class BannersManager private constructor() {

    var lastCallTime: Long = 0

    companion object {
        val instance: BannersManager by lazy { BannersManager() }
    }
}

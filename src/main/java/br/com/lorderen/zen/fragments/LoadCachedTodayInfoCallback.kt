/*
 * Receives today's data from MomentoZenManager and stores a non-empty result in TabToday's shared
 * zmToday. It then builds the offer fresh, or reloads the cached info when one was passed.
 */
package br.com.lorderen.zen.fragments

import br.com.lorderen.zen.services.MomentoZenManager

class LoadCachedTodayInfoCallback(private val cachedInfo: HashMap<String, Any?>?, private val tabToday: TabToday, private val defaultLanguage: String) :
    MomentoZenManager.Callback {
    override fun success(map: HashMap<String, Any?>?) {
        if (map != null && map.isNotEmpty()) {
            TabToday.zmToday = map
        }
        if (cachedInfo == null) {
            tabToday.populateTodayOffer()
        } else
        {
            tabToday.loadCache(cachedInfo, defaultLanguage)
        }
    }
}

/*
 * Wraps favorite, activity and offline results in one sealed type, so a when expression can cover
 * all three cases.
 */
package br.com.lorderen.zen.data.local

sealed class ContentItem {
    data class FromFavorite(val data: FavoriteResult) : ContentItem()
    data class FromActivity(val data: ActivityResult) : ContentItem()
    data class FromOffline(val data: OfflineResult) : ContentItem()
}

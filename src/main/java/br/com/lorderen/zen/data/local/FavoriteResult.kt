package br.com.lorderen.zen.data.local

import androidx.room.Embedded
import androidx.room.Relation

/**
 * The package whose packageId equals this favorite's packageId.
 */
data class FavoriteResult(
    @Embedded val favorite: FavoriteEntity,
    @Relation(parentColumn = "packageId", entityColumn = "packageId")
    val content: ContentEntity
)

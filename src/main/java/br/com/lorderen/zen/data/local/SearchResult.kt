package br.com.lorderen.zen.data.local

import androidx.room.Embedded
import androidx.room.Relation

/**
 * The track's packageId is matched directly to content.packageId, with no junction.
 */
data class SearchResult(
    @Embedded val track: TrackEntity,
    @Relation(
        parentColumn = "packageId",
        entityColumn = "packageId"
    )
    val content: ContentEntity
)

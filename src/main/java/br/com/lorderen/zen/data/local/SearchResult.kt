package br.com.lorderen.zen.data.local

import androidx.room.Embedded
import androidx.room.Relation

/**
 * The track's packageId is matched directly to content.id, with no junction.
 */
data class SearchResult(
    @Embedded val track: TrackEntity,
    @Relation(
        parentColumn = "packageId",
        entityColumn = "id"
    )
    val content: ContentEntity
)

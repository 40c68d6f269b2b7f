package br.com.lorderen.zen.data.local

import androidx.room.Embedded
import androidx.room.Relation

/**
 * The package whose packageId equals this track's packageId.
 */
data class OfflineResult(
    @Embedded val track: TrackEntity,
    @Relation(parentColumn = "packageId", entityColumn = "packageId")
    val content: ContentEntity
)

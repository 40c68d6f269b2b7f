package br.com.lorderen.zen.data.local

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * This track's packageId is matched to another track's id, and that track's packageId to
 * content.id.
 */
data class OfflineResult(
    @Embedded val track: TrackEntity,
    @Relation(
        parentColumn = "packageId",
        entityColumn = "id",
        associateBy = Junction(
            value = TrackEntity::class,
            parentColumn = "id",
            entityColumn = "packageId"
        )
    )
    val content: ContentEntity
)

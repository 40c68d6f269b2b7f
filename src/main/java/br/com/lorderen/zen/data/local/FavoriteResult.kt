package br.com.lorderen.zen.data.local

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * Content is reached through the track table: favorite.packageId is matched to a track's id, and
 * that track's packageId to content.id.
 */
data class FavoriteResult(
    @Embedded val favorite: FavoriteEntity,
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
